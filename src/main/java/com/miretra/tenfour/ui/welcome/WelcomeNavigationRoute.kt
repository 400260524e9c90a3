/*
 * Names the welcome screen's destination by returning a fixed route path.
 */
package com.miretra.tenfour.ui.welcome

import com.miretra.tenfour.base.BaseRoute

class WelcomeNavigationRoute : BaseRoute() {
    override val path: String
        get() = "welcome"
}
