/*
 * One clickable phrase, with its style and optional info that is passed to its callback.
 */
package com.miretra.tenfour.base.hyperlinktext

import androidx.compose.ui.text.SpanStyle

data class Link(
    val linkText: String,
    val linkInfo: String? = null,
    val style: SpanStyle,
    val onClick: (url: String) -> Unit
)
