/*
 * Shows the route-planning screen: a toolbar with back, title and settings buttons above a nested
 * NavHost with three destinations. Four states collected from RouteViewModel drive it, and the
 * path state alone decides the toolbar title, whether the settings button shows, and whether to
 * navigate to "add_stop" or "route_settings". The back button and system back share one rule. On
 * the plan-route title they close the route search; on any other title they pop the nested back
 * stack and call navigateBackToStartRouteSearch. The settings button only hands a path to the view
 * model, and navigation follows once the path state reads "route_settings".
 */
package com.miretra.tenfour.ui.findfuel.view.routeplan

import android.location.Location
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.miretra.tenfour.R
import com.miretra.tenfour.base.AnalyticsManager
import com.miretra.tenfour.ui.BackPressHandler
import com.miretra.tenfour.ui.findfuel.view.findFuelRouteView
import com.miretra.tenfour.ui.findfuel.viewmodel.RouteViewModel

/**
 * currentCoords is used only by the add-stop destination. navController must be the controller the
 * nested NavHost below is built with, because the toolbar and the path effects navigate through
 * it.
 */
@Composable
fun FindFuelRouteScreen(
    navController: NavHostController,
    routeViewModel: RouteViewModel,
    currentCoords: Location,
) {

    // Each collectAsState read subscribes this composable, so any new value from these view-model
    // flows recomposes the toolbar and the NavHost content.
    val routeElementIndex = routeViewModel.navigateToRouteElementIndex.collectAsState()
    val routeElementPainter = routeViewModel.navigateToRouteElementPaint.collectAsState()
    val routeElementString = routeViewModel.navigateToRouteElementString.collectAsState()
    val routeElementPath = routeViewModel.navigateToRouteElementPath.collectAsState()


    // Both values are declared without initializers, so every branch of the when below must assign
    // each exactly once or the code does not compile.
    val titleRes: Int
    val hideSettings: Boolean

    // Only "add_stop" and "route_settings" navigate and take their title from the string state.
    // Any other path shows the plan-route title with the settings button.
    when(routeElementPath.value) {
        "add_stop" -> {
            // Keying on the path makes navigate run once per distinct path value, not on every
            // recomposition. Later recompositions with "add_stop" unchanged do not push the
            // destination again.
            LaunchedEffect(routeElementPath.value) {
                navController.navigate(routeElementPath.value)
            }
            // The string state holds a string resource id. It serves as the toolbar title here and
            // as the add-stop label further down.
            titleRes = routeElementString.value
            hideSettings = true
        }
        "route_settings" -> {
            LaunchedEffect(routeElementPath.value) {
                navController.navigate(routeElementPath.value)
            }
            titleRes = routeElementString.value
            hideSettings = true
        }
        else -> {
            // Any path other than the two handled above, including the start route, falls back to
            // the plan-route title. The toolbar treats that title as "on the start screen".
            titleRes = R.string.plan_route
            hideSettings = false
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally) {

        /** Toolbar: Back | Title | Settings */
        Box(modifier = Modifier.height(48.dp)) { }

        Row(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .fillMaxWidth()
                .height(48.dp + 8.dp),
            verticalAlignment = Alignment.Top
        ) {

            /** Back */
            IconButton(
                onClick = {
                    if (titleRes == R.string.plan_route) {
                        // The title acts as the mode flag. For example, after the settings button
                        // sets the title to R.string.settings, the same tap takes the else branch
                        // and goes back instead of closing.
                        routeViewModel.closeRouteSearch()
                    }
                    else {
                        // Here the view model is told first and the stack popped second. The
                        // destination back handlers below run these two calls in the opposite
                        // order.
                        routeViewModel.navigateBackToStartRouteSearch()
                        navController.popBackStack()
                    }
                },
                content = { FindFuelRouteBackBtnIcon() },
                modifier = Modifier.align(Alignment.CenterVertically))

            // weight(1f) gives the title all the width the two buttons leave, which pushes the
            // settings button to the right edge.
            Text(
                text = stringResource(titleRes),
                style = TextStyle(
                    color = Color(0xFF192631),
                    fontSize = 22.sp,
                    fontWeight = FontWeight(400),
                    lineHeight = 28.sp
                ),
                modifier = Modifier
                    .weight(1f)
                    .align(Alignment.CenterVertically)
            )

            // hideSettings is true on both sub-screens, so the gear appears only under the
            // plan-route title.
            if (!hideSettings) {
                /** Settings */
                IconButton(
                    onClick = {
                        routeViewModel.navigateToRoutePath(
                            "route_settings",
                            com.google.android.material.R.drawable.ic_arrow_back_black_24,
                            R.string.settings,
                            0
                        )
                        AnalyticsManager.sendGearIconClickEventFromPlanRoute()
                    },
                    content = { FindFuelRouteSettingsBtnIcon() },
                    modifier = Modifier.align(Alignment.CenterVertically)
                )
            }

        }

        // Forward navigation slides content in and out to the left, and pops slide to the right.
        NavHost(
            navController = navController,
            startDestination = "init_route_screen",
            enterTransition = { slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Left) },
            exitTransition = { slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Left) },
            popEnterTransition = { slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Right) },
            popExitTransition = { slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Right) }
        ) {

            composable("init_route_screen") {
                // All three destinations register the same back rule as the toolbar back button,
                // so system back and the on-screen back act alike.
                BackPressHandler(onBackPressed = {
                    if (titleRes == R.string.plan_route) {
                        routeViewModel.closeRouteSearch()
                    }
                    else {
                        navController.popBackStack()
                        routeViewModel.navigateBackToStartRouteSearch()
                    }
                })

                findFuelRouteView(routeViewModel)
            }

            composable("add_stop") {
                BackPressHandler(onBackPressed = {
                    if (titleRes == R.string.plan_route) {
                        routeViewModel.closeRouteSearch()
                    }
                    else {
                        navController.popBackStack()
                        routeViewModel.navigateBackToStartRouteSearch()
                    }
                })

                // The trait is rebuilt from the current painter, string and index states on each
                // recomposition of this destination.
                findFuelAddRouteStopView(
                    AddStopTrait(
                        painterResource(id = routeElementPainter.value),
                        stringResource(id = routeElementString.value),
                        routeElementIndex.value,
                    ),
                    routeViewModel,
                    navController,
                    currentCoords
                )
            }

            // These transitions repeat the NavHost defaults, so this destination animates the same
            // as the other two.
            composable("route_settings",
                enterTransition = { slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Left) },
                exitTransition = { slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Left) },
                popEnterTransition = { slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Right) },
                popExitTransition = { slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Right) }
            ) {
                BackPressHandler(onBackPressed = {
                    if (titleRes == R.string.plan_route) {
                        routeViewModel.closeRouteSearch()
                    }
                    else {
                        navController.popBackStack()
                        routeViewModel.navigateBackToStartRouteSearch()
                    }
                })

                routePlanSettingsScreen()
            }
        }

    }

}
