/*
 * Composable lambdas for the tier dialog: one renders TierActiveDialog with default LoyaltyUIData,
 * the bronze tier and fixed sample values, and one draws the close image.
 */
package com.miretra.tenfour.ui.loyalty.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.miretra.tenfour.R
import com.miretra.tenfour.datamodel.response.loyalty.LoyaltyUIData
import com.miretra.tenfour.datamodel.response.loyalty.Tier

/**
 * The BoxWithConstraintsScope receiver means this lambda can only run inside a BoxWithConstraints,
 * and the trailing empty lambda makes the dialog's callback do nothing.
 */
internal val tierDialogLambda: @Composable BoxWithConstraintsScope.() -> Unit = {
    TierActiveDialog(
        LoyaltyUIData(),
        Tier.BRONZE,
        "5¢/gal",
        "500",
        "Dec 1, 2023",
        "Dec 31, 2023",
        {}
    )
}

internal val tierCloseIconLambda = @Composable {
    Image(
        painter = painterResource(R.drawable.ic_close_search),
        contentDescription = ""
    )
}
