/*
 * Sealed set of navigation commands that executeNavigationAction in Router turns into
 * NavController calls.
 */
package com.miretra.tenfour.route

sealed class NavigationAction {
    data class NavigateTo(val route: String) : NavigationAction()
    data class PopAllAndNavigateTo(val route: String) : NavigationAction()
    object NavigateBack : NavigationAction()
    object None : NavigationAction()
}
