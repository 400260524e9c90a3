package com.miretra.tenfour.ui.howitworks.view

import androidx.compose.runtime.Composable
import com.miretra.tenfour.R

@Composable
fun HowItWorksGetFuelCodeLandingScreen() {
    HowItWorksStepLandingScreen(
        R.drawable.ic_how_it_works_step_1,
        R.string.how_get_fuel_code,
        R.string.how_get_fuel_code_description
    )
}
