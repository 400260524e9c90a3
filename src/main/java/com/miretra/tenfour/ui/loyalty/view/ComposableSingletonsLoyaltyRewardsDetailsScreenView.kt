/*
 * Two composable lambdas for the rewards details top bar: one draws the title text and one draws
 * the back-arrow icon.
 */
package com.miretra.tenfour.ui.loyalty.view

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.miretra.tenfour.R
import com.miretra.tenfour.ui.loyaltyTopAppBarText
import com.miretra.tenfour.ui.loyalty.LoyaltyStyles
import com.miretra.tenfour.utils.capitalizeWords

/**
 * The title resource is capitalized word by word, and orEmpty turns a null result into empty text;
 * the explicit color overrides the TopAppBar style's own color.
 */
internal val rewardsTitleLambda = @Composable {
    Text(
        stringResource(R.string.rewards).capitalizeWords().orEmpty(),
        color = loyaltyTopAppBarText,
        style = LoyaltyStyles.TopAppBar().style
    )
}
/**
 * The tint is fixed to black whatever the surrounding theme.
 */
internal val rewardsBackIconLambda = @Composable {
    Icon(
        imageVector = Icons.Filled.ArrowBack,
        contentDescription = "",
        tint = Color.Black,
    )
}
