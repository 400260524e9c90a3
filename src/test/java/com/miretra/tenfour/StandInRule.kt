package com.miretra.tenfour

import com.miretra.tenfour.network.HostOverride
import org.junit.rules.ExternalResource
import org.koin.core.context.stopKoin
import standin.StandInServer

/** The stand-in server on loopback for one test, with the host setting pointing the app at it; the app's Koin stops after it. */
class StandInRule : ExternalResource() {
    val server = StandInServer()

    override fun before() {
        server.start()
        System.setProperty(HostOverride.PROPERTY, server.url)
    }

    override fun after() {
        System.clearProperty(HostOverride.PROPERTY)
        server.shutdown()
        stopKoin()
    }
}
