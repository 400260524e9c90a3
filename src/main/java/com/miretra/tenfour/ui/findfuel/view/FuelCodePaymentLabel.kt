/*
 * Draws the payment-method part of a row for a fuel site as an icon, a 10 dp gap, a 14 sp label
 * and then a weighted spacer. The site's amenities pick the pair: a list that contains
 * "pay_at_pump" gets the pump icon with pay-at-pump text. Any other list, including an empty one,
 * gets the store icon with pay-in-store text. The caller must invoke it inside a Row and pass that
 * Row's scope.
 */
package com.miretra.tenfour.ui.findfuel.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.miretra.tenfour.R
import com.miretra.tenfour.datamodel.response.locations.FuelSite

internal class FuelCodePaymentLabel(
    private val fuelSite: FuelSite
) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        if (fuelSite.amenities.isNotEmpty() && fuelSite.amenities.contains("pay_at_pump")) {
            Image(
                painter = painterResource(R.drawable.ic_pay_pump),
                contentDescription = "navigate"
            )
            Spacer(modifier = Modifier.width(10.dp))
            Text(
                text = stringResource(R.string.pay_at_pump),
                fontSize = 14.sp,
                color = colorResource(R.color.neutral_primary)
            )

            // Modifier.weight exists only in RowScope, so the passed scope is entered to build it;
            // the spacer then takes the leftover width and pushes later row content to the end.
            Spacer(modifier = with(rowScope) { Modifier.weight(1f) })
        } else {
            Image(
                painter = painterResource(R.drawable.ic_pay_station),
                contentDescription = "navigate"
            )
            Spacer(modifier = Modifier.width(10.dp))
            Text(
                text = stringResource(R.string.pay_in_store),
                fontSize = 14.sp,
                color = colorResource(R.color.neutral_primary)
            )

            Spacer(modifier = with(rowScope) { Modifier.weight(1f) })
        }
    }
}
