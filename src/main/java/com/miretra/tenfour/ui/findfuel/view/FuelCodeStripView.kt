/*
 * Draws a tappable strip for one fuel site that shows how to pay, the fuel code and a right arrow.
 * The layout nests an outer teal Column, an elevated Card, an inner teal Column and a white Row. A
 * tap on the Row hands the site to the view model's viewFuelCode. The instruction line depends
 * only on the site's amenities. The code line comes from getFuelCodeFromPreference on every
 * composition.
 */
package com.miretra.tenfour.ui.findfuel.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.miretra.tenfour.R
import com.miretra.tenfour.datamodel.response.locations.FuelSite
import com.miretra.tenfour.ui.findfuel.viewmodel.FindFuelScreenViewModel

import java.util.Locale

/**
 * The caller's modifier is applied again to the outer Column, the Card and the inner Column, so
 * anything it sets, such as padding, stacks at each level.
 */
@Composable
fun FuelCodeDisplay(
    findFuelScreenViewModel: FindFuelScreenViewModel,
    fuelSite: FuelSite,
    modifier: Modifier
) {
    /***Fuel Code Strip***/
        Column(
        modifier
            .fillMaxWidth()
            .height(100.dp)
            .padding(16.dp)
            .background(
                colorResource(R.color.wex_teal),
                shape = RoundedCornerShape(15.dp)
            ),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
    ) {
        // The outer Column is 100.dp tall with 16.dp padding on each side, which leaves 100 − 2×16
        // = 68.dp. The Card's own 100.dp height is held to that remaining space.
        Card(
            modifier
                .height(100.dp)
                .background(
                    colorResource(R.color.wex_teal),
                    shape = RoundedCornerShape(15.dp)
                ),
            elevation = 5.dp,
        ) {
            Column(
                modifier.background(
                    colorResource(R.color.wex_teal),
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Padding comes before background and clickable, so the 12.dp start inset stays
                // teal and does not respond to taps. The white area after it opens the fuel code
                // for this site.
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(start = 12.dp)
                        .background(colorResource(R.color.white))
                        .clickable {
                            findFuelScreenViewModel.viewFuelCode(fuelSite)
                        },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top)
                    {
                    // The weight takes all the width the arrow icon does not use, so the icon
                    // stays at the Row's end edge.
                    Column(
                        Modifier
                            .weight(1f)
                            .height(100.dp)
                            .padding(start = 12.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start
                    ) {
                        val amenityAnnotatedString = buildAnnotatedString {
                            withStyle(
                                SpanStyle(
                                    color = colorResource(R.color.basic_grayed),
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight(500),
                                )
                            ) {
                                // Only an amenities entry exactly equal to "pay_at_pump" selects
                                // the pay-at-pump label. An empty list or any other entries fall
                                // back to the show-code-to-cashier label.
                                if (fuelSite.amenities.isNotEmpty() && fuelSite.amenities.contains("pay_at_pump")) {
                                    // Locale.ROOT makes the uppercasing independent of the device
                                    // language, so letters such as "i" map the same way
                                    // everywhere.
                                    append(stringResource(id = R.string.pay_at_pump).uppercase(Locale.ROOT))
                                } else {
                                    append(stringResource(id = R.string.show_code_cashier).uppercase(Locale.ROOT))
                                }
                            }
                        }
                        Text(text = amenityAnnotatedString, modifier = Modifier.padding(start = 5.dp))
                        val fuelCodeAnnotatedString =
                            buildAnnotatedString {
                                withStyle(
                                    SpanStyle(
                                        color = colorResource(R.color.neutral_primary),
                                        fontSize = 22.sp,
                                        fontWeight = FontWeight.Bold,
                                    )
                                ) {
                                    // The code shown does not come from fuelSite. It is read from
                                    // the view model each time this text is built.
                                    append(findFuelScreenViewModel.getFuelCodeFromPreference())
                                }
                            }
                        Text(fuelCodeAnnotatedString, modifier = Modifier.padding(start = 5.dp))
                    }
                    // The arrow is centred vertically inside the Row, and its end padding keeps it
                    // 12.dp from the white area's edge.
                    Icon(
                        painter = painterResource(R.drawable.ic_right_arrow),
                        contentDescription = "",
                        Modifier
                            .align(Alignment.CenterVertically)
                            .padding(end = 12.dp),
                        tint = colorResource(id = R.color.neutral_primary)
                    )
                }
            }
        }
    }
}
