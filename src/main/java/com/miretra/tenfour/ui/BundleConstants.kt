/*
 * Shared string keys for passing the initial screen, title, web view URL and coordinate values by
 * name.
 */
package com.miretra.tenfour.ui

object BundleConstants {
    const val INITIAL_SCREEN = "initial_screen"
    const val SCREEN_TITLE = "screenTitle"
    const val WEBVIEW_URL = "webviewUrl"
    const val ROUTE_COORDINATES = "route_coords"
    const val ROUTE_COORDINATES_LIST = "route_coords_list"
    const val LATITUDE_COORDS = "latitude_coords"
    const val LONGITUDE_COORDS = "longitude_coords"
}
