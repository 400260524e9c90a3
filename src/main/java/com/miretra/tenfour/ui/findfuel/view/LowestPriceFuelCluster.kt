/*
 * Draws a white pill showing a price with a "Lowest" caption, and a round badge holding the
 * cluster number that overlaps the pill's left end. Every size comes from a 16sp base multiplied
 * by the system font scale, so the pill and badge grow together when the user enlarges text. The
 * badge is the Box's second child, so it paints over the pill. The pill's text column is padded by
 * roughly the badge's width so the text stays clear of it.
 */
package com.miretra.tenfour.ui.findfuel.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.miretra.tenfour.ui.neutralGray02
import com.miretra.tenfour.ui.neutralGray11

@Composable
fun LowestPriceFuelCluster(
    clusterNumber: Int,
    price: String,
    modifier: Modifier = Modifier
) = Box(
    modifier = modifier,
    contentAlignment = Alignment.CenterStart
) {
    // Read from the current density so dp measurements follow the user's font size setting; at
    // scale 1 every number below keeps its base value.
    val fontScale = LocalDensity.current.fontScale

    val largeTextSize = 16.sp
    // 16sp * 0.75 gives 12sp for the caption.
    val smallTextSize = largeTextSize * 0.75f

    // Reuses the sp number as dp and scales it, giving 16dp at scale 1, from which vertical
    // padding is 4dp and horizontal padding 6dp.
    val lowestPadding = largeTextSize.value.dp * fontScale
    val topBottomPadding = (lowestPadding * 0.25f)
    val leftRightPadding = (lowestPadding * 0.375f)
    val strokeWidth = 3.dp * fontScale

    // Height reserved for the price line: (16 + 5) scaled, then read as dp, so 21dp at scale 1;
    // with the 12dp caption box, viewHeight is 21 + 12 + 2 * 4 = 41dp.
    val largeTextBoxSize =  ((largeTextSize.value + 5).sp * fontScale).value.dp

    val smallTextBoxSize = (smallTextSize.value.sp * fontScale).value.dp

    // outer box height length
    val viewHeight = largeTextBoxSize + smallTextBoxSize + (topBottomPadding * 2)

    // corner radii derived from the view height
    val shape = RoundedCornerShape(
        topStart = viewHeight * 0.66f,
        topEnd = viewHeight * 0.3f,
        bottomEnd = viewHeight * 0.3f,
        bottomStart = viewHeight * 0.66f
    )

    val numberPadding = 6.dp * fontScale

    Row(
        modifier = Modifier
            .height(viewHeight)
            .background(
                color = Color.White,
                shape = shape
            ),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top
    ) {
        // A start padding of viewHeight + numberPadding (41 + 6 = 47dp at scale 1) pushes the
        // price past the badge, whose diameter is about viewHeight.
        Column(
            modifier = Modifier.padding(
                start = viewHeight + numberPadding,
                top = topBottomPadding,
                end = leftRightPadding,
                bottom = topBottomPadding
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = price,
                style = TextStyle(
                    color = neutralGray11,
                    fontSize = largeTextSize,
                    fontWeight = FontWeight(600),
                    lineHeight = 22.sp
                )
            )
            Text(
                text = "Lowest",
                style = TextStyle(
                    color = neutralGray11,
                    fontSize = smallTextSize,
                    fontWeight = FontWeight(400),
                    lineHeight = 16.sp
                )
            )
        }
    }
    // CenterStart on the parent centres this badge vertically against the pill's left end.
    Box(
        modifier = Modifier
            .background(neutralGray02, CircleShape)
            .size(viewHeight + strokeWidth)
            .border(strokeWidth, Color.White, CircleShape),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = clusterNumber.toString(),
            style = TextStyle(
                color = neutralGray11,
                fontSize = largeTextSize,
                fontWeight = FontWeight(600),
                lineHeight = 22.sp
            )
        )
    }
}

@Preview
@Composable
private fun PreviewLowestPriceFuelCluster() {
    // A two-digit number checks that the badge text fits inside the circle.
    LowestPriceFuelCluster(
        clusterNumber = 10,
        price = "$3.20"
    )
}
