/*
 * Two map modes, nearby and route, as plain enum constants.
 */
package com.miretra.tenfour.ui.findfuel.data

enum class MapViewMode {
    NEARBY, ROUTE
}
