/*
 * Top-level constant, exposed to Java as ErrorCodeDictionaryKt, keying re-enter-payment entries.
 */
@file:JvmName("ErrorCodeDictionaryKt")

package com.miretra.tenfour.ui.addpaymentmethod.data

const val FISERV_CARDS_REMOVED = "fiserv_cards_removed"
