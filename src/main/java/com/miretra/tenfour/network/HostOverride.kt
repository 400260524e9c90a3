package com.miretra.tenfour.network

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * The one setting that points every host the app names (backend gateway, sign-in service,
 * PC*MILER, the notification socket) at another server, e.g. a stand-in on this machine. It is
 * read from the Java system property "tenfour.host" (for example "http://127.0.0.1:43210") and is
 * unset in the shipped app, where every URL is used as written.
 */
object HostOverride {
    const val PROPERTY = "tenfour.host"

    /**
     * The override's base URL, or null when the property is unset, empty, or not an http(s) URL.
     * Read on every use, so a value set after start-up takes effect.
     */
    val url: String?
        get() = System.getProperty(PROPERTY)?.trim()?.takeIf { it.isNotEmpty() }

    private val overrideUrl: HttpUrl?
        get() = url?.toHttpUrlOrNull()

    /**
     * With the override set, returns the URL with its scheme, host and port replaced by the
     * override's, keeping path and query. A ws/wss URL becomes ws on the override's host and port
     * (wss when the override is https). Anything else, or with no override, is returned unchanged.
     */
    fun apply(url: String): String {
        val target = overrideUrl ?: return url
        val lower = url.lowercase()
        val isWebSocket = lower.startsWith("ws://") || lower.startsWith("wss://")
        val asHttp = when {
            lower.startsWith("ws://") -> "http://" + url.substring(5)
            lower.startsWith("wss://") -> "https://" + url.substring(6)
            else -> url
        }
        val parsed = asHttp.toHttpUrlOrNull() ?: return url
        val replaced = replace(parsed, target).toString()
        if (!isWebSocket) return replaced
        return if (target.isHttps) "wss://" + replaced.removePrefix("https://")
        else "ws://" + replaced.removePrefix("http://")
    }

    /**
     * Same as apply(String) for an OkHttp URL.
     */
    fun apply(url: HttpUrl): HttpUrl {
        val target = overrideUrl ?: return url
        return replace(url, target)
    }

    private fun replace(url: HttpUrl, target: HttpUrl): HttpUrl =
        url.newBuilder()
            .scheme(target.scheme)
            .host(target.host)
            .port(target.port)
            .build()
}
