/*
 * Shows a four-page onboarding pager of benefit screens with a segmented progress bar, a back
 * icon, a skip action and a next or finish button. The pager's current page drives the UI: which
 * progress segments are coloured, whether skip is visible, and which bottom button appears.
 * Leaving the flow happens in one of two ways. When the view model sets closeBenefitsScreen, the
 * host activity is finished. Skip and the final button instead call benefitScreenDisplayed, send
 * analytics and call UtilityMethods.openBottomActivityClearTask.
 */
package com.miretra.tenfour.ui.benefits.view

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Scaffold
import androidx.compose.material.IconButton
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.platform.LocalContext
import com.miretra.tenfour.R
import com.miretra.tenfour.base.AnalyticsManager
import com.miretra.tenfour.base.ComposeLayout
import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.ui.benefits.viewmodel.BenefitsScreenActions
import com.miretra.tenfour.ui.benefits.viewmodel.BenefitsViewModel
import com.miretra.tenfour.utils.UtilityMethods
import com.miretra.wexbuttons.Button
import kotlinx.coroutines.launch

/**
 * Takes the view model and a navigation callback, both passed straight into ComposeLayout. The
 * view model is also read directly for closeBenefitsScreen and benefitScreenDisplayed.
 */
@Composable
fun BenefitScreenViewPager(viewModel: BenefitsViewModel, sendNavigationAction: (NavigationAction) -> Unit) {
    // The same context is cast to ComponentActivity to finish it and passed to
    // openBottomActivityClearTask, so this screen must be hosted by a ComponentActivity or the
    // cast throws.
    val context = LocalContext.current
    // Click handlers are not coroutines, so this composition-bound scope is needed to call the
    // suspending animateScrollToPage.
    val coroutineScope = rememberCoroutineScope()
    // The order of this list fixes which screen each page index shows, and its size decides the
    // last page and the number of progress segments.
    val list = remember {
        listOf(
            BenefitsScreens.BENEFITS_FIRST_SCREEN,
            BenefitsScreens.BENEFITS_SECOND_SCREEN,
            BenefitsScreens.BENEFITS_THIRD_SCREEN,
            BenefitsScreens.BENEFITS_FOURTH_SCREEN
        )
    }
    // Mirrors the pager page, but it only feeds initialPage, which rememberPagerState reads on
    // first composition.
    val currentPage = remember { mutableIntStateOf(0) }

    // The page count is fixed at 4 and must match list.size, because list[page] is indexed by
    // pager page.
    val pagerState = rememberPagerState(
        initialPage = currentPage.value,
        pageCount = { 4 }
    )
    // With four entries this is true only on page index 3, and it hides the skip action there.
    val isLastPage = pagerState.currentPage == list.size - 1

    // Restarts whenever the page changes, whether by swipe or by animated scroll, and copies the
    // new index into currentPage.
    LaunchedEffect(pagerState.currentPage) {
        currentPage.value = pagerState.currentPage
    }

    //Closes the Activity once the view model requests it.
    if (viewModel.closeBenefitsScreen.value) {
        (context as ComponentActivity).finish()
    }

    // ComposeLayout supplies actionEmitter, the channel used to send BenefitsScreenActions back to
    // the view model.
    ComposeLayout(viewModel, sendNavigationAction) { actionEmitter ->
        Scaffold(topBar = {
            TopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(onClick = {
                        coroutineScope.launch {
                            // Back steps one page left while there is one. On page 0 it emits
                            // CloseBenefitsScreen instead of scrolling.
                            if (pagerState.currentPage > 0) {
                                pagerState.animateScrollToPage(pagerState.currentPage - 1)
                            } else {
                                actionEmitter.invoke(BenefitsScreenActions.CloseBenefitsScreen)
                            }
                        }
                    }) {

                    }
                },
                actions = {
                    AnimatedVisibility(
                        visible = !isLastPage,
                        enter = fadeIn(animationSpec = tween(300)),
                        exit = fadeOut(animationSpec = tween(300))
                    ) {
                        // Skip reports a 1-based page number, so skipping from index 1 sends 2.
                        TextButton(onClick = {
                            viewModel.benefitScreenDisplayed()
                            AnalyticsManager.sendBenefitScreenSkipClick(pagerState.currentPage + 1)
                            UtilityMethods.openBottomActivityClearTask(context)
                        }) {
                        }
                    }
                }
            )
        }) { _ ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White)
                    .imePadding()
                    .windowInsetsPadding(WindowInsets.navigationBars),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Progress bar with one segment per entry in list.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // A segment is filled when its index is at or before the current page. On page
                    // 2, segments 0 to 2 are teal and segment 3 stays grey.
                    list.forEachIndexed { index, _ ->
                        val progressColor = if (index <= pagerState.currentPage) {
                            Color(0xFF00C6AE)
                        } else {
                            Color.LightGray.copy(alpha = 0.5f)
                        }
                        Box(
                            modifier = Modifier
                                .weight(1f) //Each segment takes an equal share of the row width
                                .height(4.dp)
                                .clip(CircleShape)
                                .background(progressColor)
                        )
                    }
                }
                Spacer(modifier = Modifier.height(40.dp))
                // Swiping here moves pagerState directly, so the progress bar, skip visibility and
                // bottom button all follow swipes as well as button taps.
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f), //Fills the space left above the button.
                ) { page ->
                    val screen = list[page]
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.White),
                        contentAlignment = Alignment.Center
                    ) {
                        // Each list entry maps to its own composable. Any other BenefitsScreens
                        // value leaves the box empty.
                        when (screen) {
                            BenefitsScreens.BENEFITS_FIRST_SCREEN -> BenefitFirstScreen()
                            BenefitsScreens.BENEFITS_SECOND_SCREEN -> BenefitSecondScreen()
                            BenefitsScreens.BENEFITS_THIRD_SCREEN -> BenefitThirdScreen()
                            BenefitsScreens.BENEFITS_FOURTH_SCREEN -> BenefitFourScreen()
                            else -> {}
                        }
                    }
                }
                // Right-aligned holder for the bottom button.
                Box(
                    modifier = Modifier
                        .wrapContentWidth()
                        .padding(start = 16.dp, end = 16.dp, bottom = 8.dp)
                        .align(Alignment.End)
                ) {
                    // Same test as isLastPage, so the finish button replaces next only on index 3.
                    if (pagerState.currentPage == list.size - 1) {
                        Button(
                            stringResource(R.string.benefit_fourth_screen_button),
                            true,
                            false
                        ).PrimaryButton({
                            // Same exit path as skip, except the analytics call sends a fixed page
                            // number of 4.
                            viewModel.benefitScreenDisplayed()
                            AnalyticsManager.sendBenefitScreenNextClick(4)
                            UtilityMethods.openBottomActivityClearTask(context)
                        })
                    } else {
                        // Next scrolls forward one page and logs afterwards, inside the launched
                        // coroutine.
                        Button(stringResource(R.string.next_button), true, false, modifier = Modifier.wrapContentWidth()).WrapButton({
                            coroutineScope.launch {
                                // The scroll suspends until it completes, so the reads below see
                                // the new page. From index 0 this sends a next click of 1 and a
                                // page view of 2.
                                pagerState.animateScrollToPage(pagerState.currentPage + 1)
                                AnalyticsManager.sendBenefitScreenNextClick(pagerState.currentPage)
                                AnalyticsManager.sendBenefitScreenPageView(pagerState.currentPage + 1)
                            }
                        })
                    }
                }
            }
        }
    }
}
