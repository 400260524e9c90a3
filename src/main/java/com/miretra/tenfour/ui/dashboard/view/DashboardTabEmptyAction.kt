/*
 * Empty no-argument callback that does nothing when it is invoked.
 */
package com.miretra.tenfour.ui.dashboard.view

internal object DashboardTabEmptyAction : () -> Unit {
  override fun invoke() {}
}
