/*
 * Gives BaseRoute the fixed path string "temp_screen" for this route.
 */
package com.miretra.tenfour.ui.login.route

import com.miretra.tenfour.base.BaseRoute

class TempScreenRoute: BaseRoute() {
    override val path: String= "temp_screen"
}
