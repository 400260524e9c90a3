/*
 * Route to the screen at the fixed path create-notification-enable.
 */
package com.miretra.tenfour.ui.notification

import com.miretra.tenfour.base.BaseRoute

class NotificationEnableRoute : BaseRoute() {
    override val path: String = "create-notification-enable"
}
