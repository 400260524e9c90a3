package com.miretra.tenfour.ui.loyalty.view

import android.content.Context
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.miretra.tenfour.R
import com.miretra.tenfour.ui.loyaltyTopAppBarText

class LoyaltyTopAppBarContent(
    private val topBarColors: TopAppBarColors,
    private val context: Context
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The title color comes from loyaltyTopAppBarText rather than topBarColors. The context is
        // used only by the back button, which finishes the activity through it.
        TopAppBar(
            title = {
                Text(
                    text = stringResource(id = R.string.loyalty_details_title),
                    color = loyaltyTopAppBarText,
                    style = MaterialTheme.typography.titleMedium
                )
            },
            navigationIcon = { BackIconButtonContent(context = context)() },
            colors = topBarColors
        )
    }
}
