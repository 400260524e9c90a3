/*
 * Holds integer code, expiry and location id, each zero by default.
 */
package com.miretra.tenfour.ui.findfuel.data

class FuelCode(
    val code: Int = 0, val expiry: Int = 0, val locationId: Int = 0
) {
}
