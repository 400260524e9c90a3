// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which no registry here
// serves. No network: a fetch reads a JSON object of key -> value from the file named by the Java
// system property `tenfour.remoteconfig.file` (unset: the values an installed app gets, shipped
// beside this file as remote_config.json; no such file: nothing is fetched), and
// activate() makes the last fetched values the active ones and tells the config-update listeners
// which keys changed. Tasks are real play-services-tasks Tasks, already complete when returned.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.JsonParser
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseRemoteConfig internal constructor() {

    private val lock = Any()
    private var active: Map<String, String> = emptyMap()
    private var fetched: Map<String, String>? = null
    private val listeners = CopyOnWriteArrayList<ConfigUpdateListener>()

    @Volatile
    private var settings: FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder().build()

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> {
        this.settings = settings
        return Tasks.forResult(null)
    }

    /**
     * Fetches, then activates. Succeeds with true when fetched values were activated, false when
     * nothing was fetched; fails with FirebaseRemoteConfigException when the file can't be read.
     */
    fun fetchAndActivate(): Task<Boolean> {
        val values = try {
            readConfigFile()
        } catch (e: Exception) {
            return Tasks.forException(FirebaseRemoteConfigException("Remote config fetch failed: ${e.message}", e))
        }
        if (values != null) synchronized(lock) { fetched = values }
        return activate()
    }

    /**
     * Makes the last fetched values active (keys absent from them are gone). True when there
     * were fetched values not yet activated. Listeners hear of the keys whose values changed.
     */
    fun activate(): Task<Boolean> {
        val changed = HashSet<String>()
        synchronized(lock) {
            val next = fetched ?: return Tasks.forResult(false)
            fetched = null
            (active.keys + next.keys).filterTo(changed) { active[it] != next[it] }
            active = next
        }
        if (changed.isNotEmpty()) {
            val update = ConfigUpdate(changed)
            listeners.forEach { it.onUpdate(update) }
        }
        return Tasks.forResult(true)
    }

    fun addOnConfigUpdateListener(listener: ConfigUpdateListener) {
        listeners.add(listener)
    }

    /** The active value as text; "" when the key has none. */
    fun getString(key: String): String = synchronized(lock) { active[key] } ?: ""

    /** "1", "true", "t", "yes", "y", "on" (any case) are true; anything else, or no value, is false. */
    fun getBoolean(key: String): Boolean = getString(key).lowercase() in TRUE_STRINGS

    /** The shipped values when the property is unset; null when its file doesn't exist; throws when it can't be parsed. */
    private fun readConfigFile(): Map<String, String>? {
        val path = System.getProperty(CONFIG_FILE_PROPERTY)
        val text = if (path == null) {
            javaClass.getResource("remote_config.json")!!.readText()
        } else {
            File(path).takeIf { it.isFile }?.readText() ?: return null
        }
        val json = JsonParser.parseString(text).asJsonObject
        val values = LinkedHashMap<String, String>()
        for ((key, value) in json.entrySet()) {
            when {
                value.isJsonNull -> Unit
                // Strings as they are, numbers as written, booleans as "true"/"false".
                value.isJsonPrimitive -> values[key] = value.asString
                // An object or array is kept as its JSON text, e.g. for a value the app parses itself.
                else -> values[key] = value.toString()
            }
        }
        return values
    }

    private companion object {
        const val CONFIG_FILE_PROPERTY = "tenfour.remoteconfig.file"
        val TRUE_STRINGS = setOf("1", "true", "t", "yes", "y", "on")
    }
}
