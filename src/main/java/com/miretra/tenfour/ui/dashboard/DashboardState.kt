/*
 * Holds one string value, parameter, as the dashboard screen's state.
 */
package com.miretra.tenfour.ui.dashboard

data class DashboardState(
    val parameter: String
)
