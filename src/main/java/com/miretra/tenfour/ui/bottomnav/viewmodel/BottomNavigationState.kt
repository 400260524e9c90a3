/*
 * Holds a single string parameter as the bottom navigation screen's state.
 */
package com.miretra.tenfour.ui.bottomnav.viewmodel

data class BottomNavigationState(val parameter: String)
