/*
 * Wraps one address as a no-argument callback that asks the view model to find fuel there when
 * invoked.
 */
package com.miretra.tenfour.ui.findfuel.view

import com.miretra.tenfour.ui.findfuel.data.DisplayAddress
import com.miretra.tenfour.ui.findfuel.viewmodel.FindFuelScreenViewModel

internal class FindFuelAtAddressAction(
    private val findFuelScreenViewModel: FindFuelScreenViewModel,
    private val address: DisplayAddress
)  : Function0<Unit> {
    override fun invoke() {
        findFuelScreenViewModel.findFuelAtAddress(address)
    }
}
