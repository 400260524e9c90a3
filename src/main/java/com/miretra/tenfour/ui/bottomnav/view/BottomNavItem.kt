/*
 * Fixes the four bottom-navigation tabs as singleton objects, each pairing a display title and a
 * route string with drawable ids for its normal and selected icon. The constructor order is title,
 * icon, route, then selected icon.
 */
package com.miretra.tenfour.ui.bottomnav.view

import com.miretra.tenfour.R

sealed class BottomNavItem(
    var title: String,
    var icon: Int,
    var screen_route: String,
    var iconSelected: Int,
) {
    object Dashboard :
        BottomNavItem("Dashboard", R.drawable.ic_nav_dashboard, "dashboard", R.drawable.ic_nav_dashboard_selected)

    object FindFuel :
        BottomNavItem("Find Fuel", R.drawable.ic_nav_fuel, "find_fuel", R.drawable.ic_nav_fuel_selected)

    object Transaction : BottomNavItem(
        "Transactions",
        R.drawable.ic_nav_transaction,
        "transactions", R.drawable.ic_nav_transaction_selected
    )

    object Profile :
        BottomNavItem("More", R.drawable.ic_nav_more, "more", R.drawable.ic_nav_more_selected)

}
