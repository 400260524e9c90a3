// Stand-in for StompProtocolAndroid (ua.naiksoftware.stomp), which no registry here serves:
// one header line of a STOMP frame.
package ua.naiksoftware.stomp.dto

data class StompHeader(val key: String, val value: String)
