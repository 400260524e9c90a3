/*
 * Supplies the activity's Compose content: a remembered nav controller and a Koin-provided view
 * model, inside BackoffTheme. A NavHost with a single route holds the pager.
 */
package com.miretra.tenfour.ui.benefits.view

import androidx.compose.runtime.Composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.miretra.tenfour.base.BaseActivity
import com.miretra.tenfour.route.executeNavigationAction
import com.miretra.tenfour.ui.BackoffTheme
import com.miretra.tenfour.ui.benefits.viewmodel.BenefitsViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Hosts the benefits carousel shown after "Get started" (UtilityMethods.openBenefitsActivity).
 * The carousel itself leaves to the signed-in shell or finishes this activity.
 */
class BenefitsActivity : BaseActivity() {

    @Composable
    override fun startLoadingContent() {
        // Remembered, so the same controller and its back stack survive recomposition.
        val navController = rememberNavController()
        val benefitsViewModel: BenefitsViewModel = getViewModel()

        BackoffTheme {
            NavHost(
                navController = navController,
                startDestination = "benefits_screen"
            ) {
                composable(route = "benefits_screen") {
                    // The function reference binds executeNavigationAction to this controller, so
                    // every action the pager emits navigates within this host.
                    BenefitScreenViewPager(benefitsViewModel, navController::executeNavigationAction)
                }
            }
        }
    }
}
