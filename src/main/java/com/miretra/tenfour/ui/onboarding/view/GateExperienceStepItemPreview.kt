/*
 * Shows one gate experience step item in the IDE preview with fixed sample text and the person
 * icon.
 */
package com.miretra.tenfour.ui.onboarding.view

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import com.miretra.tenfour.R

@Preview
@Composable
fun GateExperienceStepItemPreview() {
    // With no enclosing theme, MaterialTheme.colorScheme falls back to the default Material 3
    // light scheme.
    GateExperienceStepItem(
        title = "Create 10-4 account",
        subtitle = "Setup your account and add payment",
        iconResId = R.drawable.ic_person,
        iconBackgroundColor = MaterialTheme.colorScheme.primaryContainer,
        iconColor = Color.White
    )
}
