// Stand-in for the Plaid Link SDK (com.plaid.link), which no registry here serves: a prepared
// Link session; it only keeps the configuration it was created with.
package com.plaid.link

import android.app.Application
import com.plaid.link.configuration.LinkTokenConfiguration

class PlaidHandler internal constructor(
    val application: Application,
    val configuration: LinkTokenConfiguration
)
