package com.miretra.tenfour.ui.more.view

import androidx.compose.runtime.Composable

/**
 * Holds one composable lambda, built once, that just calls moreHeader.
 */
object ComposableSingletonsMoreScreenViewKt {

	internal val lambda1: @Composable () -> Unit = {
		moreHeader()
	}
}
