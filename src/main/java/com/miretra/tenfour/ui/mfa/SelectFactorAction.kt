/*
 * Turns a factor-selection callback into a no-argument click handler that always reports the one
 * factor given at construction.
 */
package com.miretra.tenfour.ui.mfa

import com.okta.authn.sdk.resource.Factor

internal class SelectFactorAction(
    onOptionSelected: (Factor) -> Unit,
    mfaModel: Factor
): Function0<Unit> {

    private val onOptionSelected = onOptionSelected
    private val mfaModel = mfaModel

    override fun invoke() {
        onOptionSelected(mfaModel)
    }
}
