// Stand-in for Firebase Remote Config's FirebaseRemoteConfigException (firebase-config), which no
// registry here serves: the failure of a stand-in fetch (an unreadable or malformed config file).
package com.google.firebase.remoteconfig

import com.google.firebase.FirebaseException

class FirebaseRemoteConfigException(
    message: String,
    cause: Throwable,
    val code: Code = Code.UNKNOWN,
) : FirebaseException(message, cause) {

    enum class Code { UNKNOWN }
}
