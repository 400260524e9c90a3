/*
 * Pairs the full text with the links to mark inside it.
 */
package com.miretra.tenfour.base.hyperlinktext

data class LinkData(
    val fullText: String,
    val linksList: List<Link>,
)
