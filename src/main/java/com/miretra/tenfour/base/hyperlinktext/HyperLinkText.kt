/*
 * Renders text in which every occurrence of each link's text is styled and tagged, and a tap calls
 * the onClick of each link whose tagged span covers the tapped character offset.
 */
package com.miretra.tenfour.base.hyperlinktext

import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle

@Composable
fun TextWithLinks(
    modifier: Modifier = Modifier,
    linkData: LinkData,
    style: TextStyle = MaterialTheme.typography.bodyLarge,
) {
    val annotatedString = AnnotatedString.Builder().apply {
        append(linkData.fullText)
        linkData.linksList.forEach { link ->
            var startIndex = linkData.fullText.indexOf(link.linkText)
            // Marks all non-overlapping occurrences: for fullText "ab ab" and linkText "ab", the
            // spans 0..2 and 3..5 are marked.
            while (startIndex >= 0) {
                val endIndex = startIndex + link.linkText.length
                addStyle(
                    style = link.style,
                    start = startIndex,
                    end = endIndex
                )
                // The tag is the link text, so the click handler can find this span again by
                // looking up that same tag.
                addStringAnnotation(
                    tag = link.linkText,
                    annotation = link.linkInfo ?: "",
                    start = startIndex,
                    end = endIndex
                )
                // Resuming at endIndex moves past this match, so the loop ends and overlapping
                // occurrences are not marked.
                startIndex = linkData.fullText.indexOf(link.linkText, endIndex)
            }
        }
    }.toAnnotatedString()

    ClickableText(
        text = annotatedString,
        modifier = modifier,
        style = style,
        onClick = { offset ->
            linkData.linksList.forEach { link ->
                annotatedString.getStringAnnotations(
                    tag = link.linkText,
                    start = offset,
                    end = offset
                ).firstOrNull()?.let { annotation ->
                    link.onClick(annotation.item)
                }
            }
        }
    )
}
