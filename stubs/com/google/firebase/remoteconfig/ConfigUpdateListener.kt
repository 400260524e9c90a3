// Stand-in for Firebase Remote Config's ConfigUpdateListener (firebase-config), which no registry
// here serves. onUpdate is called when activate() changes active values; nothing streams, so the
// stand-in never calls onError.
package com.google.firebase.remoteconfig

interface ConfigUpdateListener {
    fun onUpdate(configUpdate: ConfigUpdate)

    fun onError(error: FirebaseRemoteConfigException)
}
