/*
 * Holds one string parameter as the state value for the splash feature.
 */
package com.miretra.tenfour.ui.splash

data class SplashState(val parameter: String)
