/*
 * Stores each incoming value in a shared reference and overwrites the previous one, so later
 * readers see only the latest.
 */
package com.miretra.tenfour.ui.findfuel.view.routeplan

import kotlin.jvm.internal.Ref

@Suppress("FunctionName")
internal class RouteSettingValueCapture(
    private val selectedValue: Ref.ObjectRef<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        selectedValue.element = value
    }
}
