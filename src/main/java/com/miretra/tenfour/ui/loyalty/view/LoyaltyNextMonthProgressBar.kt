/*
 * Draws next month's loyalty progress: a row of threshold markers above a filled bar, followed by
 * a points label. Bullets that equal the BRONZE, SILVER or GOLD pointsNeeded show a tinted trophy,
 * and the others show their number over a dot. Composing the marker row records each bullet's
 * position as a fraction of the bar, along with the GOLD-based margin. The fill calculation that
 * follows reads those values, so the row must stay ahead of it in the Column. The Column's
 * measured width is fed back through state as the bar's full width.
 */
package com.miretra.tenfour.ui.loyalty.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import com.google.android.material.math.MathUtils
import com.miretra.tenfour.R
import com.miretra.tenfour.datamodel.response.loyalty.LoyaltyUIData
import com.miretra.tenfour.datamodel.response.loyalty.Tier
import com.miretra.tenfour.ui.customviews.LinearProgressBarWithLowProgress
import com.miretra.tenfour.ui.dashboard.DashboardStyles
import com.miretra.tenfour.ui.neutralGray02
import com.miretra.tenfour.utils.UtilityMethods

import kotlin.math.abs

@Composable
fun LoyaltyNextMonthProgressBar(
    loyaltyUIData: LoyaltyUIData,
    progressBarBullet: List<Int>
) {
    // points drives the fill fraction, while pointsLabel supplies the displayed text and the
    // hide-text test, though both read the same balance.
    val points = loyaltyUIData.nextMonthRewardBalance
    val pointsLabel = loyaltyUIData.nextMonthRewardBalance

    // The density turns the measured pixel width into dp for fullBarWidth.
    val density = LocalDensity.current
    val nextMonthTier = loyaltyUIData.nextMonthTier

    val elementsYOffset = 14.dp
    val endPadding = 0f
    // This evaluates to 5f and is passed to the bar as its zIndex, not used as a height.
    val heightOfBar = endPadding + 5

    val pointsLabelXStart = remember { mutableStateOf(0.dp) }
    // This map is not remembered, so it is rebuilt on every composition and refilled inside the
    // Row below before pointsFraction reads it. Keys are bullet point values and values are
    // positions from 0 to 1.
    val lProgressBulletLocations = mutableMapOf<Int, Float>()
    // This stays -1 unless the between-bullets branch of pointsFraction assigns the index of the
    // current bullet.
    var currentPointsTrophy = -1
    val indicatorDotWidth = 8.dp

    // Gold tier points divided across the bullets, and the bar margin derived from it
    var pointsPerBullet = 0
    var bulletPointMargin = 0f

    // Both states start at 0.dp, so the first composition passes a zero width to the bar. The
    // layout callback below writes the real width, which triggers a recomposition.
    val fullBarWidth = remember { mutableStateOf(0.dp) }
    val fullBarStart = remember { mutableStateOf(0.dp) }

    val modifier = Modifier
        .onGloballyPositioned { layoutCoordinates ->
            fullBarWidth.value = with(density) {
                layoutCoordinates.size.width.toDp()
            }
            fullBarStart.value = with(LocalDensity) {
                layoutCoordinates.positionInRoot().x.dp
            }
        }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .absoluteOffset(y = elementsYOffset)
                .padding(10.dp)
                .zIndex(9999f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            val marginDefault = -1
            // When GOLD is missing, the -1 default gives pointsPerBullet 0 for two or more
            // bullets, since integer division truncates toward zero, and the margin falls back to
            // 0f.
            val pointsNeeded = loyaltyUIData.tierMap[Tier.GOLD]?.pointsNeeded ?: marginDefault
            // This is integer division, so an empty bullet list throws here. With GOLD at 2000 and
            // 4 bullets, pointsPerBullet is 500.
            pointsPerBullet = pointsNeeded / progressBarBullet.size
            // The margin is half of one bullet's share of the GOLD points, as a fraction of the bar,
            // so it stays within a bullet slot at any scale. Example: 750 of 3000 gives 0.125.
            bulletPointMargin = if (pointsNeeded > 0) pointsPerBullet * 0.5f / pointsNeeded else 0f
            lProgressBulletLocations.clear()
            val trophyYOffset = 1.dp

            // Each branch records the bullet's position under its point value. A tier bullet's key
            // is the tier's pointsNeeded, which equals that bullet's value, so later lookups by
            // bullet value find every bullet.
            for (bullet in progressBarBullet.indices) {
                if (loyaltyUIData.tierMap[Tier.BRONZE]?.let { progressBarBullet[bullet] == it.pointsNeeded } == true) {
                    // The first matching tier wins, checked as bronze, then silver, then gold. A
                    // bullet's location is index / (size - 1), so with 4 bullets they sit at 0,
                    // 1/3, 2/3 and 1.0, matching the spacers.
                    lProgressBulletLocations[loyaltyUIData.tierMap[Tier.BRONZE]?.pointsNeeded ?: 0] = bullet.toFloat() / (progressBarBullet.size - 1)
                    Image(
                        imageVector = ImageVector.vectorResource(R.drawable.ic_loyalty_trophy_bronze_with_outline),
                        contentDescription = "Rewards Trophy Icon",
                        modifier = Modifier
                            .size(20.dp)
                            .zIndex(9999f)
                            .align(Alignment.Bottom)
                            .absoluteOffset(y = trophyYOffset),
                        colorFilter = ColorFilter.tint(loyaltyUIData.getTierColors(Tier.BRONZE).primaryColor)
                    )
                } else if (loyaltyUIData.tierMap[Tier.SILVER]?.let { progressBarBullet[bullet] == it.pointsNeeded } == true) {
                    lProgressBulletLocations[loyaltyUIData.tierMap[Tier.SILVER]?.pointsNeeded
                        ?: 0] = bullet.toFloat() / (progressBarBullet.size - 1)
                    Image(
                        imageVector = ImageVector.vectorResource(R.drawable.ic_loyalty_trophy_silver_with_outline),
                        contentDescription = "Rewards Trophy Icon",
                        modifier = Modifier
                            .size(20.dp)
                            .zIndex(9999f)
                            .align(Alignment.Bottom)
                            .absoluteOffset(y = trophyYOffset)
                            .onGloballyPositioned { layoutCoordinates ->
                                layoutCoordinates.positionInRoot().x.dp
                            }, // end of modifier
                        colorFilter = ColorFilter.tint(loyaltyUIData.getTierColors(Tier.SILVER).primaryColor)
                    )
                } else if (loyaltyUIData.tierMap[Tier.GOLD]?.let { progressBarBullet[bullet] == it.pointsNeeded } == true) {
                    lProgressBulletLocations[loyaltyUIData.tierMap[Tier.GOLD]?.pointsNeeded ?: 0] = bullet.toFloat() / (progressBarBullet.size - 1)
                    Image(
                        imageVector = ImageVector.vectorResource(R.drawable.ic_loyalty_trophy_gold_with_outline),
                        contentDescription = "Rewards Trophy Icon",
                        modifier = Modifier
                            .onGloballyPositioned { layoutCoordinates ->
                                pointsLabelXStart.value = layoutCoordinates.positionInRoot().x.dp
                            }
                            .size(20.dp)
                            .zIndex(9999f)
                            .align(Alignment.Bottom)
                            .absoluteOffset(y = trophyYOffset)
                            .onGloballyPositioned { layoutCoordinates ->
                                layoutCoordinates.positionInRoot().x.dp
                            },
                        colorFilter = ColorFilter.tint(loyaltyUIData.getTierColors(Tier.GOLD).primaryColor)
                    )
                } else {
                    if (bullet <= progressBarBullet.lastIndex) {
                        // A bullet that matches no tier shows its own point count above an 8dp
                        // dot.
                        lProgressBulletLocations[progressBarBullet[bullet]] = bullet.toFloat() / (progressBarBullet.size - 1)
                        // bullet does not need to be replaced, continue with default behavior
                        Column(
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(
                                style = DashboardStyles.DashboardRewardsPointsLabelsText().style,
                                text = progressBarBullet[bullet].toString()
                            )
                            Image(
                                imageVector = ImageVector.vectorResource(R.drawable.ic_ellipse_with_outline),
                                contentDescription = "Indicator Dot Icon",
                                modifier = Modifier
                                    .size(indicatorDotWidth)
                                    .zIndex(9999f),
                            )
                        }
                    }
                }
                // There are size - 1 equal-weight spacers, none after the last bullet, so the
                // markers land at the evenly spaced fractions stored in the map.
                if (bullet < progressBarBullet.size - 1) {
                    Spacer(Modifier.weight(1.0f))
                }
            }
        }

        // SET PROGRESS BAR plus appropriate pointsFraction and label text
        val pointsLabelXOffset = remember { mutableStateOf(0.dp) }
        val pointsLabelYOffset = remember { mutableStateOf(0.dp) }
        val oneMarginDP = 4.dp
        val defaultMinimumPoints = 50
        val lastBullet = progressBarBullet.lastOrNull() ?: -100
        val firstBullet = progressBarBullet.firstOrNull() ?: -100

        // The cases are checked in order, so a balance under 50 gets a 0.01 sliver even when it
        // exceeds the first bullet, and anything at or past the last bullet fills the bar.
        val pointsFraction: Float = when {
            points < defaultMinimumPoints -> 0.01f
            points <= firstBullet -> {
                // Below the first bullet, the fill scales from 0 toward one bullet's share minus
                // three quarters of the margin. Example: 4 bullets of 500 to 2000 with margin
                // 0.125 and 250 points gives lerp(0, 0.15625, 0.5) = 0.078125.
                MathUtils.lerp(
                    0f,
                    (1f / progressBarBullet.size) - (bulletPointMargin * 0.75f),
                    points.toFloat().coerceAtLeast(0.01f) / firstBullet
                )
            }
            points >= lastBullet -> 1.0f
            else -> {
                // The bullet value chosen by closestValueNotAbove and its index set the segment
                // start, and the next list entry sets the segment end.
                val pointsCurrentTier = with(UtilityMethods) { progressBarBullet.closestValueNotAbove(points) }
                currentPointsTrophy = progressBarBullet.indexOf(pointsCurrentTier)

                val pointsNextTier = progressBarBullet[currentPointsTrophy + 1]
                val pointsNextTierBullet = with(UtilityMethods) { progressBarBullet.closestValueNotAbove(pointsNextTier) }
                val pointsBetweenBullets = pointsNextTier - pointsCurrentTier
                val pointsBetweenCurrentAndCenter = points - pointsCurrentTier
                val pointsCurrentTierFraction = lProgressBulletLocations[pointsCurrentTier] ?: 0.0f
                // The 0.0f and 1.0f defaults apply only when a bullet value is missing from the
                // map, which pins the segment to the bar's ends.
                val pointsNextTierFraction = lProgressBulletLocations[pointsNextTierBullet] ?: 1.0f
                // Example: bullets 500, 1000, 1500, 2000 with 1250 points. That gives lerp(1/3,
                // 2/3, 250 / 500) = 0.5, plus half of bulletPointMargin.
                abs(
                    MathUtils.lerp(
                        pointsCurrentTierFraction,
                        pointsNextTierFraction,
                        pointsBetweenCurrentAndCenter.toFloat() / pointsBetweenBullets.toFloat()
                    )
                ) + (bulletPointMargin * 0.5).toFloat()
            }
        }

        // Get progress bar colors
        val pointsBarColor = loyaltyUIData.getTierColors(nextMonthTier).barColor
        val pointsTextColor = loyaltyUIData.getTierColors(nextMonthTier).textColor

        // With pointsPerBullet 500, any label under 750 is flagged as shouldHideText. When GOLD is
        // missing, pointsPerBullet is 0 and the label is never hidden.
        val avoidPointsTextCollision = pointsLabel < pointsPerBullet * 1.5

        // Create ProgressBarBox
        LinearProgressBarWithLowProgress(
            foregroundColor = pointsBarColor,
            backgroundColor = neutralGray02,
            textColor = pointsTextColor,
            progressPercent = pointsFraction,
            progressText = pointsLabel.toString(),
            zIndex = heightOfBar,
            fullWidth = fullBarWidth.value,
            shouldHideText = avoidPointsTextCollision
        )

        // Both offset states keep their initial 0.dp in this code, so the label has no horizontal
        // shift. Its vertical offset becomes 0 * -1.5 + 8dp + 4dp = 12dp.
        Text(
            modifier = Modifier
                .absoluteOffset(
                    x = pointsLabelXOffset.value * pointsFraction,
                    y = pointsLabelYOffset.value * -1.5f + (oneMarginDP * 2) + oneMarginDP
                )
                .height(16.dp),
            text = pointsLabel.toString(),
            color = loyaltyUIData.getTierColors(nextMonthTier).textColor,
            style = DashboardStyles.DashboardRewardsPointsBarText().style
        )
    }
}
