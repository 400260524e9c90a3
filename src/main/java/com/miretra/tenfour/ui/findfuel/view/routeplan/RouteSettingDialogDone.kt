/*
 * Passes the value held in the shared reference at call time to onDone, so the latest write is
 * sent.
 */
package com.miretra.tenfour.ui.findfuel.view.routeplan

import kotlin.jvm.internal.Ref

@Suppress("FunctionName")
internal class RouteSettingDialogDone(
    private val onDone: (String) -> Unit,
    private val selectedValue: Ref.ObjectRef<String>
) : () -> Unit {
    override fun invoke() {
        onDone(selectedValue.element)
    }
}
