// Stand-in for StompProtocolAndroid (ua.naiksoftware.stomp), which no registry here serves:
// one STOMP 1.2 frame, with its text encoding and decoding.
package ua.naiksoftware.stomp.dto

class StompMessage(
    val stompCommand: String,
    val stompHeaders: List<StompHeader>,
    val payload: String
) {
    /** The value of the first header named [key] (STOMP 1.2: the first occurrence wins), or null. */
    fun findHeader(key: String): String? = stompHeaders.firstOrNull { it.key == key }?.value

    /** COMMAND\nheader:value\n...\n\nbody\u0000 */
    fun compile(): String {
        // Header keys and values are escaped per STOMP 1.2 (backslash, newline, carriage return,
        // colon) for every frame except CONNECT and CONNECTED. The library's compile writes them
        // unescaped.
        val escape = stompCommand != "CONNECT" && stompCommand != "CONNECTED"
        val sb = StringBuilder(stompCommand).append('\n')
        for (h in stompHeaders) {
            sb.append(if (escape) escapeHeader(h.key) else h.key).append(':')
                .append(if (escape) escapeHeader(h.value) else h.value).append('\n')
        }
        return sb.append('\n').append(payload).append('\u0000').toString()
    }

    override fun toString(): String = "StompMessage($stompCommand, $stompHeaders, $payload)"

    companion object {
        /**
         * Parses every frame in [text]. Lone end-of-lines (heart-beats) yield nothing. A body ends at
         * content-length bytes when that header is given, else at the first NUL.
         */
        fun parseAll(text: String): List<StompMessage> {
            // Reads several frames from one text, honours content-length and unescapes headers.
            // The library's StompMessage.from reads a single frame, ends the body at the first NUL
            // and keeps headers as sent.
            val out = ArrayList<StompMessage>()
            var i = 0
            while (true) {
                while (i < text.length && (text[i] == '\n' || text[i] == '\r')) i++
                if (i >= text.length) break
                val cmdEnd = lineEnd(text, i)
                val command = text.substring(i, cmdEnd).trimEnd('\r')
                i = nextLine(text, cmdEnd)
                val escape = command != "CONNECTED" && command != "CONNECT"
                val headers = ArrayList<StompHeader>()
                while (i < text.length) {
                    val end = lineEnd(text, i)
                    val line = text.substring(i, end).trimEnd('\r')
                    i = nextLine(text, end)
                    if (line.isEmpty()) break
                    val colon = line.indexOf(':')
                    if (colon < 0) continue
                    val k = line.substring(0, colon)
                    val v = line.substring(colon + 1)
                    headers += if (escape) StompHeader(unescapeHeader(k), unescapeHeader(v)) else StompHeader(k, v)
                }
                val length = headers.firstOrNull { it.key == "content-length" }?.value?.trim()?.toIntOrNull()
                val body: String
                if (length != null) {
                    val bytes = text.substring(minOf(i, text.length)).toByteArray(Charsets.UTF_8)
                    val n = minOf(length, bytes.size)
                    body = String(bytes, 0, n, Charsets.UTF_8)
                    i = minOf(i + body.length, text.length)
                    if (i < text.length && text[i] == '\u0000') i++
                } else {
                    val nul = text.indexOf('\u0000', minOf(i, text.length))
                    val end = if (nul < 0) text.length else nul
                    body = text.substring(minOf(i, text.length), end)
                    i = end + 1
                }
                out += StompMessage(command, headers, body)
            }
            return out
        }

        private fun lineEnd(text: String, from: Int): Int =
            text.indexOf('\n', from).let { if (it < 0) text.length else it }

        private fun nextLine(text: String, lineEnd: Int): Int = minOf(lineEnd + 1, text.length)

        private fun escapeHeader(s: String): String = buildString {
            for (c in s) when (c) {
                '\\' -> append("\\\\")
                '\n' -> append("\\n")
                '\r' -> append("\\r")
                ':' -> append("\\c")
                else -> append(c)
            }
        }

        private fun unescapeHeader(s: String): String {
            if (s.indexOf('\\') < 0) return s
            val sb = StringBuilder()
            var j = 0
            while (j < s.length) {
                val c = s[j]
                if (c == '\\' && j + 1 < s.length) {
                    when (s[j + 1]) {
                        'n' -> sb.append('\n')
                        'r' -> sb.append('\r')
                        'c' -> sb.append(':')
                        '\\' -> sb.append('\\')
                        else -> sb.append(c).append(s[j + 1])
                    }
                    j += 2
                } else {
                    sb.append(c); j++
                }
            }
            return sb.toString()
        }
    }
}
