/*
 * Lets screens collect navigation actions from a view model and pass UI actions back into it.
 */
package com.miretra.tenfour.base

import com.miretra.tenfour.route.NavigationAction
import kotlinx.coroutines.flow.SharedFlow

/**
 * Interface for all view model
 *
 */
interface IViewModel {
    val navigationFlow: SharedFlow<NavigationAction>

    val actionEmitter: (UIAction) -> Unit
}
