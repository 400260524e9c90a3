/*
 * Adapts an index-taking selection callback to onCancel and ignores the selected index.
 */
package com.miretra.tenfour.ui.findfuel.view.routeplan

@Suppress("FunctionName")
internal class RouteSettingDialogDismissOnSelect(
    private val onCancel: () -> Unit
) : (Int) -> Unit {
    override fun invoke(selectedIndex: Int) {
        onCancel()
    }
}
