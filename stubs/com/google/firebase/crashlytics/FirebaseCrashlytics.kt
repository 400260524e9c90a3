// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which no registry
// here serves: it keeps the custom keys and recorded exceptions in memory; no network.
package com.google.firebase.crashlytics

import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseCrashlytics private constructor() {

    private val keys = Collections.synchronizedMap(LinkedHashMap<String, Any?>())
    private val exceptions = CopyOnWriteArrayList<Throwable>()

    /** The custom keys set so far, with the last value given for each. */
    val customKeys: Map<String, Any?> get() = synchronized(keys) { LinkedHashMap(keys) }

    /** Every exception recorded so far, oldest first. */
    val recordedExceptions: List<Throwable> get() = exceptions.toList()

    fun recordException(throwable: Throwable) {
        exceptions.add(throwable)
    }

    fun setCustomKey(key: String, value: String?) {
        keys[key] = value
    }

    fun setCustomKey(key: String, value: Long) {
        keys[key] = value
    }

    fun setCustomKey(key: String, value: Boolean) {
        keys[key] = value
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
