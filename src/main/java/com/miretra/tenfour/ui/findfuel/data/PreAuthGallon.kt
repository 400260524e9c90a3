/*
 * Holds an indexed whole-gallon amount with two mutable flags, both false by default.
 */
package com.miretra.tenfour.ui.findfuel.data

data class PreAuthGallon(
    val index: Int, val gallons: Int, var isSelected: Boolean = false, var customGallonsView: Boolean = false
)
