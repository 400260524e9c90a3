/*
 * An immutable value that wraps one MFAType and compares by it.
 */
package com.miretra.tenfour.ui.createaccount.data

data class MFAModel(
    val type: MFAType
)
