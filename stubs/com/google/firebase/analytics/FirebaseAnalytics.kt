// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which no registry here
// serves: it keeps what it is given in memory; no network.
package com.google.firebase.analytics

import android.os.Bundle
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseAnalytics internal constructor() {

    /** One logEvent call: the name and a copy of the parameters (null when none were given). */
    class LoggedEvent(val name: String, val params: Bundle?)

    private val events = CopyOnWriteArrayList<LoggedEvent>()
    private val properties = Collections.synchronizedMap(LinkedHashMap<String, String>())

    @Volatile
    var currentUserId: String? = null
        private set

    /** Every event logged so far, oldest first. */
    val loggedEvents: List<LoggedEvent> get() = events.toList()

    /** The user properties set so far; a property set to null is removed. */
    val userProperties: Map<String, String> get() = synchronized(properties) { LinkedHashMap(properties) }

    fun logEvent(name: String, params: Bundle?) {
        events.add(LoggedEvent(name, params?.let { Bundle(it) }))
    }

    fun setUserId(id: String?) {
        currentUserId = id
    }

    fun setUserProperty(name: String, value: String?) {
        if (value == null) properties.remove(name) else properties[name] = value
    }
}
