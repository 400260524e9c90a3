// Stand-in for the maker's shared compose library (com.miretra.commons), which no registry serves:
// only the multi-preview annotation the transaction report sheet uses.
package com.miretra.commons

import androidx.compose.ui.tooling.preview.PreviewLightDark

/** A composable marked with it is previewed in light and dark mode. */
@PreviewLightDark
annotation class WexPreviews
