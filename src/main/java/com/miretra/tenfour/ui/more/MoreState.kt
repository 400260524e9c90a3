package com.miretra.tenfour.ui.more

/**
 * Immutable state with one String; data class supplies equality and copy().
 */
data class MoreState(
	val parameter: String,
)
