/*
 * Holds the how-it-works screen state; the view model starts it empty.
 */
package com.miretra.tenfour.ui.howitworks.viewmodel

data class HowItWorksState(val parameter: String)
