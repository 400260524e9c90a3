// Stand-in for the ThreatMetrix SDK (com.tortazo.threatmetrix), which no registry here serves:
// the profiling entry point; init only keeps the config; no device profiling, no network.
package com.tortazo.threatmetrix

class TMXProfiling private constructor() {

    /** The config last passed to [init], or null before it. */
    var config: TMXConfig? = null
        private set

    fun init(config: TMXConfig) {
        this.config = config
    }

    companion object {
        private val instance = TMXProfiling()

        @JvmStatic
        fun getInstance(): TMXProfiling = instance
    }
}
