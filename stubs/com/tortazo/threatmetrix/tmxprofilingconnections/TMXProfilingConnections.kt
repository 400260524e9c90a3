// Stand-in for the ThreatMetrix SDK (com.tortazo.threatmetrix), which no registry here serves:
// the profiling network layer; it only keeps its timeout and retry settings; no network.
package com.tortazo.threatmetrix.tmxprofilingconnections

import com.tortazo.threatmetrix.TMXProfilingConnectionsInterface
import java.util.concurrent.TimeUnit

class TMXProfilingConnections : TMXProfilingConnectionsInterface {

    private var connectionTimeoutMillisValue: Long = 0
    private var retryTimesValue: Int = 0

    val connectionTimeoutMillis: Long get() = connectionTimeoutMillisValue
    val retryTimes: Int get() = retryTimesValue

    fun setConnectionTimeout(timeout: Long, unit: TimeUnit): TMXProfilingConnections {
        connectionTimeoutMillisValue = unit.toMillis(timeout)
        return this
    }

    fun setRetryTimes(times: Int): TMXProfilingConnections {
        retryTimesValue = times
        return this
    }
}
