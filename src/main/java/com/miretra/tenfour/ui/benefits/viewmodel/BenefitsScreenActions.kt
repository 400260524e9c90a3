/*
 * Click actions from the benefits screen, which BenefitsViewModel.handleAction turns into
 * navigation or closing.
 */
package com.miretra.tenfour.ui.benefits.viewmodel

import com.miretra.tenfour.base.ClickAction

sealed class BenefitsScreenActions: ClickAction() {
    object PopOffStack: BenefitsScreenActions()
    object CloseBenefitsScreen: BenefitsScreenActions()
}
