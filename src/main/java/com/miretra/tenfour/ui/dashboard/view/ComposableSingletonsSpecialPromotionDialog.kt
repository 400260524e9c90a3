package com.miretra.tenfour.ui.dashboard.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.miretra.tenfour.R

// Shared composable lambdas used by the special promotion dialog
internal object ComposableSingletonsSpecialPromotionDialog {
    /**
     * Stored once in this object, so every caller gets the same lambda instance rather than a new
     * one on each recomposition.
     */
    val closeIcon: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.ic_close_search),
            contentDescription = ""
        )
    }

    // Dialog with sample values and no-op callbacks
    val previewDialog: @Composable BoxWithConstraintsScope.() -> Unit = {
        SpecialPromotionDialog(
            discountAmount = "\$20",
            requiredGallon = "75",
            onDismissRequest = { /* no-op */ },
            onCtaClicked = { /* no-op */ }
        )
    }
}
