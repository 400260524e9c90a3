// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings (firebase-config), which no
// registry here serves. The stand-in keeps the interval but does not throttle: its fetch reads a
// local file, see FirebaseRemoteConfig.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigSettings private constructor(val minimumFetchIntervalInSeconds: Long) {

    class Builder {
        var minimumFetchIntervalInSeconds: Long = 12 * 60 * 60L

        fun build(): FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds)
    }
}
