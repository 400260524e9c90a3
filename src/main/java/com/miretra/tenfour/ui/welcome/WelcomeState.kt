/*
 * Holds the welcome screen's state, which is a single string parameter.
 */
package com.miretra.tenfour.ui.welcome

data class WelcomeState (val parameter: String)
