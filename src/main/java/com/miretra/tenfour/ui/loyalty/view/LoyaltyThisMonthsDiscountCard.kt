/*
 * Draws the current month's loyalty discount banner, but only when the user has a real tier and a
 * nonzero discount; otherwise it emits nothing. Tier, discount and date parts come from
 * LoyaltyUIData and are turned into localized text through Context.getString format arguments. The
 * isDashboard flag picks one of two layouts: a compact single row, or a taller two-row card.
 * Colors from getTierColors fill the surface background and tint the trophy icon, so each tier
 * gets its own look.
 */
package com.miretra.tenfour.ui.loyalty.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.miretra.tenfour.R
import com.miretra.tenfour.datamodel.response.loyalty.LoyaltyUIData
import com.miretra.tenfour.datamodel.response.loyalty.Tier
import com.miretra.tenfour.datamodel.response.loyalty.getTierName

@Composable
fun LoyaltyThisMonthsDiscountCard(loyaltyUIData: LoyaltyUIData, isDashboard: Boolean) {
    val tier = loyaltyUIData.currentActiveTier
    // The discount is passed back into the same object to get the display string, which is shown
    // as is in both layouts.
    val discountAmount = loyaltyUIData.getTierDiscountAmount(loyaltyUIData.currentMonthdiscount)
    // Short date in the form "<month> <lastDay>", used only inside the subtitle text.
    val formattedBannerDiscountExpiresDate =
        loyaltyUIData.getCurrentMonth() + " " + loyaltyUIData.getCurrentMonthLastDay()
    // Long date in the form "<month> <lastDay> , <year>", with a literal space before the comma,
    // used only in the expiry text of the full card.
    val formattedBannerTitle =
        loyaltyUIData.getCurrentMonth() + " " + loyaltyUIData.getCurrentMonthLastDay() + " , " + loyaltyUIData.getCurrentYear()
    // All three strings below are built before the guard, so these getString calls run on every
    // composition, even when nothing is drawn.
    val context = LocalContext.current
    val bannerTitleText =
        context.getString(R.string.loyalty_banner_title, loyaltyUIData.getCurrentMonth())
    val bannerSubtitleText =
        context.getString(
            R.string.loyalty_banner_subtitle,
            formattedBannerDiscountExpiresDate
        )
    val bannerDiscountExpiresDateText =
        context.getString(
            R.string.loyalty_current_month_discount_expires,
            formattedBannerTitle
        )
    // Nothing renders for a null tier, for Tier.DEFAULT or for a discount of exactly 0.0. The
    // check is an exact floating-point comparison, so any nonzero value, however small, still
    // shows the card.
    if (tier != null && tier != Tier.DEFAULT && loyaltyUIData.currentMonthdiscount != 0.0) {
        val colorTierVariant = loyaltyUIData.getTierColors(tier)
        val primaryColor = colorTierVariant.primaryColor
        val backgroundColor = colorTierVariant.backgroundColor
        // Clipping to a 12dp rounded shape gives the tinted background rounded corners, with a 4dp
        // elevation under it.
        Surface(
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp)), color = backgroundColor, elevation = 4.dp
        ) {
            // Dashboard layout: trophy, then a heading with the subtitle, then the amount at the
            // far end.
            if (isDashboard) {
                val tierName = getTierName(tier)
                // The dashboard heading takes no arguments, so the month appears only through the
                // subtitle's short date.
                val message = context.getString(R.string.loyalty_banner_title_dashboard)
                Row(
                    modifier = Modifier
                        .padding(
                            start = 8.dp,
                            end = 8.dp,
                            top = 12.dp,
                            bottom = 12.dp
                        )
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // The content description carries the tier name, so screen readers announce
                    // which tier the trophy stands for.
                    Icon(
                        painterResource(id = R.drawable.ic_trophy),
                        contentDescription = context.getString(
                            R.string.loyalty_banner_trophy_desc,
                            tierName
                        ),
                        tint = primaryColor
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = message, fontSize = 16.sp, fontWeight = FontWeight.Bold
                        )
                        Text(text = bannerSubtitleText, fontSize = 10.sp)
                    }

                    // The weighted spacer takes up all leftover width. That pushes the amount to
                    // the end edge, which Arrangement.Start alone would not do.
                    Spacer(modifier = Modifier.weight(1f))
                    Text(
                        text = discountAmount, fontSize = 16.sp, fontWeight = FontWeight.Bold
                    )

                }
            } else {
                // Full layout: a title row with the expiry date, then a larger trophy beside a
                // large amount.
                val tierName = getTierName(tier)
                Column(
                    modifier = Modifier
                        .padding(
                            start = 16.dp,
                            end = 16.dp,
                            top = 12.dp,
                            bottom = 12.dp
                        )
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // SpaceBetween keeps the month title at the start and the expiry text at the
                    // end of the same line.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(), verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Text(
                            text = bannerTitleText,
                            style = TextStyle(
                                fontSize = 15.sp,
                                lineHeight = 20.sp,
                                fontWeight = FontWeight(400),
                                color = Color.Black
                            )
                        )
                        Text(
                            text = bannerDiscountExpiresDateText,
                            style = TextStyle(
                                fontSize = 12.sp,
                                lineHeight = 16.sp,
                                fontWeight = FontWeight(400),
                                color = Color.Black
                            )
                        )
                    }

                    // The 5dp top padding separates the amount row from the title row above.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 5.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A fixed 40 by 36dp size makes this trophy larger than the dashboard one,
                        // which keeps the icon's own size.
                        Icon(
                            painterResource(id = R.drawable.ic_trophy),
                            contentDescription = context.getString(
                                R.string.loyalty_banner_trophy_desc,
                                tierName
                            ),
                            tint = primaryColor,
                            modifier = Modifier
                                .width(40.dp)
                                .height(36.dp),
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        // The same discountAmount string as in the dashboard, shown at 24sp with
                        // weight 600 as the card's main figure.
                        Text(
                            text = discountAmount,
                            style = TextStyle(
                                fontSize = 24.sp,
                                lineHeight = 30.sp,
                                fontWeight = FontWeight(600),
                                color = Color.Black,
                                letterSpacing = 0.36.sp,
                            )
                        )
                    }
                }
            }
        }
    }
}
