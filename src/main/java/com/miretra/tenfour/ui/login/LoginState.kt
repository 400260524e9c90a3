/*
 * Data class holding one read-only string, with value equality and copy.
 */
package com.miretra.tenfour.ui.login

data class LoginState(val parameter: String)
