// Stand-in for the Plaid Link SDK (com.plaid.link), which no registry here serves: creates
// handlers and keeps the event listener; no network, no UI.
package com.plaid.link

import android.app.Application
import com.plaid.link.configuration.LinkTokenConfiguration
import com.plaid.link.event.LinkEvent

object Plaid {

    private var linkEventListenerValue: ((LinkEvent) -> Unit)? = null

    /** The listener last set, or null. The stand-in raises no events by itself. */
    val linkEventListener: ((LinkEvent) -> Unit)? get() = linkEventListenerValue

    @JvmStatic
    fun create(application: Application, configuration: LinkTokenConfiguration): PlaidHandler =
        PlaidHandler(application, configuration)

    @JvmStatic
    fun setLinkEventListener(listener: (LinkEvent) -> Unit) {
        linkEventListenerValue = listener
    }
}
