// Stand-in for the ThreatMetrix SDK (com.tortazo.threatmetrix), which no registry here serves:
// the profiling configuration; each setter keeps its value and returns the config.
package com.tortazo.threatmetrix

import android.content.Context
import java.util.concurrent.TimeUnit

class TMXConfig {

    private var orgIdValue: String? = null
    private var fpServerValue: String? = null
    private var contextValue: Context? = null
    private var profilingConnectionsValue: TMXProfilingConnectionsInterface? = null
    private var profileTimeoutMillisValue: Long = 0
    private var registerForLocationServicesValue: Boolean = false

    val orgId: String? get() = orgIdValue
    val fpServer: String? get() = fpServerValue
    val context: Context? get() = contextValue
    val profilingConnections: TMXProfilingConnectionsInterface? get() = profilingConnectionsValue
    val profileTimeoutMillis: Long get() = profileTimeoutMillisValue
    val registerForLocationServices: Boolean get() = registerForLocationServicesValue

    fun setOrgId(orgId: String): TMXConfig = apply { orgIdValue = orgId }

    fun setFPServer(server: String): TMXConfig = apply { fpServerValue = server }

    fun setContext(context: Context): TMXConfig = apply { contextValue = context }

    fun setProfilingConnections(connections: TMXProfilingConnectionsInterface): TMXConfig =
        apply { profilingConnectionsValue = connections }

    fun setProfileTimeout(timeout: Long, unit: TimeUnit): TMXConfig =
        apply { profileTimeoutMillisValue = unit.toMillis(timeout) }

    fun setRegisterForLocationServices(register: Boolean): TMXConfig =
        apply { registerForLocationServicesValue = register }
}
