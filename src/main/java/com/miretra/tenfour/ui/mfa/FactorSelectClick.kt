/*
 * Wraps one factor and a selection callback into a no-argument click handler that reports that
 * factor.
 */
package com.miretra.tenfour.ui.mfa

import com.okta.authn.sdk.resource.Factor

class FactorSelectClick(private val onOptionSelected: (Factor) -> Unit,private val factor:Factor):Function0<Unit> {
    override fun invoke() {
        onOptionSelected(factor)
    }

}
