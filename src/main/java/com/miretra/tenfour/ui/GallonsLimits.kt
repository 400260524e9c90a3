/*
 * Integer gallon bounds, 50 and 300, with the minimum below the maximum.
 */
package com.miretra.tenfour.ui

object GallonsLimits {
    const val MIN_GALLONS = 50
    const val MAX_GALLONS = 300
}
