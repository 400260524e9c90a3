// Stand-in for Firebase Remote Config's ConfigUpdate (firebase-config), which no registry here
// serves: the keys whose active values an activate() changed.
package com.google.firebase.remoteconfig

class ConfigUpdate(val updatedKeys: Set<String>)
