/*
 * Draws the content of a sheet that celebrates a newly reached loyalty tier, with a confetti
 * animation layered over a card. TierUnlockedBottomSheetContent picks trophy and background colors
 * from the tier and fills localized templates with the tier name, the discount amount and the
 * start and end dates. A tap on Dismiss is handed back through the hideModalBottomSheet callback.
 * Nothing is drawn when the tier equals Tier.DEFAULT. BottomSheetPreview calls the content with
 * sample silver-tier values inside a fixed-size gray frame.
 */
package com.miretra.tenfour.ui.loyalty.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.compose.LottieAnimation
import com.miretra.tenfour.R
import com.miretra.tenfour.datamodel.response.loyalty.Tier
import com.miretra.tenfour.datamodel.response.loyalty.getTierName
import com.miretra.tenfour.ui.neutralWhite
import com.miretra.tenfour.ui.roboto_regular

// Component code with preview
@Composable
fun TierUnlockedBottomSheetContent(tier: Tier? = Tier.DEFAULT, discountAmount: String? = "", startDate: String? = "", endDate: String? = "", hideModalBottomSheet: () -> Unit) {
    // The confetti composition is loaded from a raw resource and remembered before the tier check,
    // so it is requested on every call, even when nothing is drawn. The delegated value stays null
    // until loading finishes.
    val composition by com.airbnb.lottie.compose.rememberLottieComposition(
        spec = com.airbnb.lottie.compose.LottieCompositionSpec.RawRes(R.raw.confetti)
    )
    // Tier.DEFAULT, which is also the parameter's default, draws nothing. A null tier passes this
    // check and is drawn with the neutral fallback colors chosen below.
    if(tier != Tier.DEFAULT) {
        // The outer box stacks two top-aligned layers. Their zIndex values, not the order they are
        // written in, decide which one is drawn on top.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // zIndex 2 keeps the confetti layer above the card layer, which has zIndex 1. The
            // animation is therefore drawn over the card even though it is declared first.
            Box(
                modifier = Modifier.fillMaxWidth().wrapContentHeight().zIndex(2F),
                contentAlignment = Alignment.TopCenter
            ) {
                // The transparent background lets the card layer show through wherever the
                // animation leaves pixels empty.
                Column(
                    modifier = Modifier.fillMaxWidth().wrapContentHeight().background(Color.Transparent),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // FillWidth scales the animation to the sheet width. The -200dp offset moves
                    // it up only when drawing and does not change the space it takes in layout, so
                    // part of it can fall above the top of this box.
                    LottieAnimation(
                        composition = composition,
                        modifier = Modifier.fillMaxWidth().wrapContentHeight().offset(y = (-200).dp),
                        contentScale = ContentScale.FillWidth
                    )
                }
            }
            Box(
                modifier = Modifier.fillMaxSize().background(Color.Transparent).zIndex(1F),
                contentAlignment = Alignment.TopStart
            ) {
                // The same gray is used for the info card's border and for the divider inside it.
                val grayColor = colorResource(id = R.color.neutral_gray_04)
                // The card has rounded top corners only, so its upper edge reads as the edge of a
                // sheet. The 128dp top padding leaves empty room above the trophy circle inside
                // the card.
                Column(
                    modifier = Modifier.fillMaxWidth().background(
                        MaterialTheme.colorScheme.onPrimary,
                        RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp)
                    ).padding(start = 16.dp, top = 128.dp, end = 16.dp, bottom = 24.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Only BRONZE, SILVER and GOLD get their own color resources. Any other tier,
                    // including null, falls back to neutralWhite. This color also tints the title
                    // and both info icons, so it sets the accent for the whole card.
                    val trophyColor = when(tier) {
                        Tier.BRONZE -> colorResource(id = R.color.banner_bronze_trophy)
                        Tier.SILVER -> colorResource(id = R.color.banner_silver_trophy)
                        Tier.GOLD -> colorResource(id = R.color.banner_gold_trophy)
                        else -> neutralWhite
                    }
                    // Uses the same mapping as trophyColor, here for the circle behind the trophy.
                    // For example, SILVER gives banner_silver_trophy for the icon and
                    // banner_silver_background for the circle.
                    val backgroundColor = when(tier) {
                        Tier.BRONZE -> colorResource(id = R.color.banner_bronze_background)
                        Tier.SILVER -> colorResource(id = R.color.banner_silver_background)
                        Tier.GOLD -> colorResource(id = R.color.banner_gold_background)
                        else -> neutralWhite
                    }
                    // Trophy Container
                    Box(
                        modifier = Modifier
                            .padding(1.dp)
                            .width(145.dp)
                            .height(145.dp)
                            .background(backgroundColor, shape = CircleShape),
                        contentAlignment = Alignment.Center
                    ) {
                        // The description is built from the enum constant's name, for example
                        // SILVER, not from the display name used in the title below.
                        Icon(
                            painter = painterResource(id = R.drawable.ic_trophy),
                            contentDescription = "${tier?.name} tier icon",
                            modifier = Modifier.size(60.dp),
                            tint = trophyColor
                        )
                    }
                    Spacer(modifier = Modifier.height(16.dp))
                    // Main Title
                    val title = String.format(stringResource(R.string.tier_unlocked_title), tier?.let { getTierName(it) })
                    // The title is centered and tinted with the tier's trophy color, so its color
                    // changes with the tier just like the icon's.
                    Text(
                        text = title,
                        style = TextStyle(
                            color = trophyColor,
                            fontSize = 28.sp,
                            fontWeight = FontWeight(600),
                            fontFamily = roboto_regular,
                            letterSpacing = 0.37.sp,
                            textAlign = TextAlign.Center,
                            lineHeight = 41.sp
                        )
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    // Info View
                    Surface(
                        modifier = Modifier
                            .fillMaxWidth()
                            .border(1.dp, grayColor, RoundedCornerShape(16.dp))
                    ) {
                        // The white background and vertical padding are applied inside the
                        // bordered Surface. Each row adds its own 16dp horizontal padding, so the
                        // divider between the rows can span the full card width.
                        Column(
                            modifier = Modifier.background(Color.White).padding(vertical = 16.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Top info message
                            Text(
                                text = stringResource(R.string.tier_unlocked_message),
                                modifier = Modifier.padding(horizontal = 16.dp),
                                style = TextStyle(
                                    color = colorResource(id = R.color.black),
                                    fontSize = 20.sp,
                                    fontWeight = FontWeight(600),
                                    fontFamily = roboto_regular,
                                    letterSpacing = 0.38.sp,
                                    lineHeight = 24.sp
                                )
                            )
                            Spacer(modifier = Modifier.height(8.dp))
                            // Reward view
                            Row(
                                modifier = Modifier.padding(horizontal = 16.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Icon(
                                    painter = painterResource(id = R.drawable.ic_price_tag),
                                    contentDescription = "Price tag",
                                    tint = trophyColor
                                )
                                // The discount amount goes into the template exactly as the caller
                                // gives it, with no formatting or null check here, so the caller
                                // decides how it reads.
                                Text(
                                    text = String.format(stringResource(R.string.tier_unlocked_value_message), discountAmount),
                                    modifier = Modifier.padding(start = 8.dp),
                                    style = TextStyle(
                                        color = colorResource(id = R.color.black),
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight(400),
                                        fontFamily = roboto_regular,
                                        lineHeight = 20.sp
                                    )
                                )
                            }
                            // Divider
                            Divider(
                                modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                                color = grayColor,
                                thickness = 1.dp
                            )
                            // Date view
                            Row(
                                modifier = Modifier.padding(horizontal = 16.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Icon(
                                    painter = painterResource(id = R.drawable.ic_calendar),
                                    contentDescription = "Calendar",
                                    tint = trophyColor
                                )
                                // The start and end dates arrive as ready-made strings and are
                                // passed as the first and second format arguments, in that order.
                                Text(
                                    text = String.format(stringResource(R.string.tier_unlocked_duration_message), startDate, endDate),
                                    modifier = Modifier.padding(start = 8.dp),
                                    style = TextStyle(
                                        color = colorResource(id = R.color.neutral_primary),
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight(400),
                                        fontFamily = roboto_regular,
                                        lineHeight = 20.sp
                                    )
                                )
                            }
                        }
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    // Dismiss
                    val dismissColor = colorResource(id = R.color.neutral_primary)
                    // Tapping this text is the only place in the content that calls
                    // hideModalBottomSheet, so closing the sheet is left entirely to that
                    // callback. The label is a literal, unlike the other texts, which come from
                    // string resources.
                    Text(
                        text = "Dismiss",
                        modifier = Modifier.clickable { hideModalBottomSheet() },
                        style = TextStyle(
                            color = dismissColor,
                            fontSize = 16.sp,
                            fontWeight = FontWeight(600),
                            fontFamily = roboto_regular,
                            lineHeight = 22.sp
                        )
                    )
                }
            }
        }
    }
}

// Preview for the bottom sheet
@Composable
fun BottomSheetPreview() {
    // A fixed 360 by 600 dp light gray frame with bottom-center alignment shows the content pinned
    // to the bottom, as a sheet would be.
    Box(
        modifier = Modifier.size(360.dp, 600.dp).background(Color.LightGray),
        contentAlignment = Alignment.BottomCenter
    ) {
        // The sample silver-tier values exercise a colored branch and fill every text template.
        // The empty callback makes Dismiss do nothing here.
        TierUnlockedBottomSheetContent(
            tier = Tier.SILVER,
            discountAmount = "5¢",
            startDate = "Dec 1, 2023",
            endDate = "Dec 31, 2023",
            hideModalBottomSheet = {}
        )
    }
}
