/*
 * Holds a single string parameter as the create account screen's state.
 */
package com.miretra.tenfour.ui.createaccount

data class CreateAccountState(val parameter: String)
