/*
 * Names the privacy policy screen by the path string used for navigation.
 */
package com.miretra.tenfour.ui.privacypolicy

import com.miretra.tenfour.base.BaseRoute

class PrivacyPolicyNavigationRoute : BaseRoute() {
    override val path: String = "privacy_policy_screen"
}
