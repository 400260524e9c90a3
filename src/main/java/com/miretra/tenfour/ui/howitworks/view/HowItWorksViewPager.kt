/*
 * Shows a four-page swipeable walkthrough inside a Scaffold, with a close button in the top bar
 * and a row of page-indicator dots under the pager. The pager state feeds a remembered page index
 * through a LaunchedEffect, and that index picks which dot is highlighted. The close button sends
 * an action through the emit callback from ComposeLayout. When the view model's closeHowItWorks
 * flag reads true during composition, the hosting activity is finished.
 */
package com.miretra.tenfour.ui.howitworks.view

import androidx.activity.ComponentActivity
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.miretra.tenfour.R
import com.miretra.tenfour.base.ComposeLayout
import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.ui.howitworks.viewmodel.HowItWorksActions
import com.miretra.tenfour.ui.howitworks.viewmodel.HowItWorksViewModel

/**
 * The opt-ins are needed because HorizontalPager, rememberPagerState and the Material3 TopAppBar
 * are marked experimental.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
@Composable
fun HowItWorksViewPager(
    viewModel: HowItWorksViewModel,
    sendNavigationAction: (NavigationAction) -> Unit
) {
    val context = LocalContext.current
    // The list is remembered so it survives recomposition, and its order is the page order, so
    // index 0 is the first page shown.
    val screensList = remember {
        listOf(
            Screens.HOW_IT_WORKS_GET_FUEL_CODE,
            Screens.HOW_IT_WORKS_ACTIVATE_THE_PUMP,
            Screens.HOW_IT_WORKS_FILL_UP_AND_SAVE,
            Screens.HOW_IT_WORKS_TRANSACTION_COMPLETE
        )
    }
    // This mirrors the pager's current page so the dots can read it; starting at 0 opens the
    // walkthrough on the first screen.
    val pageInfo = remember {
        mutableStateOf(0)
    }
    // One page per entry of screensList
    val state = rememberPagerState(
        initialPage = pageInfo.value,
        initialPageOffsetFraction = 0f,
        pageCount = { 4 }
    )

    // The effect relaunches each time currentPage changes and copies it into pageInfo, which
    // recomposes the dots; swiping from page 0 to page 1 sets pageInfo to 1 and highlights the
    // second dot.
    LaunchedEffect(state.currentPage) {
        pageInfo.value = state.currentPage
    }
    // The flag is read during composition, so the recomposition that first sees it true finishes
    // the activity; the cast throws if the context is not a ComponentActivity.
    if (viewModel.closeHowItWorks.value)
        (context as ComponentActivity).finish()

    // The emit lambda supplied by ComposeLayout is the only route this screen uses to send
    // HowItWorksActions to the view model.
    ComposeLayout(viewModel = viewModel, sendNavigationAction = sendNavigationAction) { emit ->
        Scaffold(
            topBar = {
                TopAppBar(
                    title = {
                        Text(
                            text = "How it Works",
                            style = TextStyle(
                                fontSize = 24.sp,
                                fontWeight = FontWeight.W700
                            )
                        )
                    },
                    navigationIcon = {
                        IconButton(
                            onClick = {
                                emit(HowItWorksActions.CloseHowItWorks)
                            }
                        ) {
                            Icon(Icons.Default.Close, null)
                        }
                    })
            }
        ) { padding ->
            Column(Modifier.padding(padding)) {
                // Each page fills the pager with a white, centered box, and the 16dp spacing is
                // the gap visible between neighbouring pages while swiping.
                HorizontalPager(
                    state = state,
                    pageSpacing = 16.dp
                ) { page ->
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.White),
                        contentAlignment = Alignment.Center
                    ) {
                        // The page index, 0 to 3, is used to look up screensList, so the pager's
                        // page count must never exceed the list size or this lookup throws.
                        when (screensList[page]) {
                            // Each Screens value maps to one landing composable, and the else
                            // branch renders nothing for any other value.
                            Screens.HOW_IT_WORKS_GET_FUEL_CODE -> {
                                HowItWorksGetFuelCodeLandingScreen()
                            }
                            Screens.HOW_IT_WORKS_ACTIVATE_THE_PUMP -> {
                                HowItWorksActivateThePumpLandingScreen()
                            }
                            Screens.HOW_IT_WORKS_FILL_UP_AND_SAVE -> {
                                HowItWorksFillUpAndSaveLandingScreen()
                            }
                            Screens.HOW_IT_WORKS_TRANSACTION_COMPLETE -> {
                                HowItWorksTransactionCompleteLandingScreen()
                            }
                            else -> {}
                        }
                    }
                }
                // The dot row sits below the pager in the same Column, centered horizontally.
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // One dot is drawn per list entry, and only the dot whose index equals
                    // pageInfo gets the selected color; on the third page pageInfo is 2, so only
                    // dot 2 is selected.
                    repeat(screensList.size) { index ->
                        val color =
                            if (pageInfo.value == index) colorResource(id = R.color.selected_dot_color) else colorResource(
                                id = R.color.unselected_dot_color
                            )
                        // RoundedCornerShape(50) rounds each corner by 50 percent, which turns the
                        // 25dp square into a circle, and the 5dp padding spaces the dots apart.
                        Box(
                            Modifier
                                .padding(5.dp)
                                .size(25.dp)
                                .background(
                                    color = color,
                                    shape = RoundedCornerShape(50)
                                )
                        )
                    }
                }
            }
        }
    }
}
