/*
 * Renders the invite-a-friend landing screen from InviteFriendViewModel state. The referral code
 * and referral points are read from the view model's preferencesManager, and invite totals come
 * from view model flows. These feed a Scaffold with a header, a points circle, a copyable code
 * card and a share button. Copying the code sets a local flag that shows a snackbar and then
 * clears itself. The help button only sets the view model's dialog flag, which the end of the
 * function reads to show or hide the explanation dialog.
 */
package com.miretra.tenfour.ui.invitefriend.view

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowBackIosNew
import androidx.compose.material.icons.outlined.Help
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import com.miretra.tenfour.R
import com.miretra.tenfour.base.ComposeLayout
import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.ui.invitefriend.viewmodel.InviteFriendViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel

/**
 * The view model is resolved through Koin unless a caller passes one, and sendNavigationAction is
 * forwarded to ComposeLayout. The back button casts the current context to ComponentActivity and
 * finishes it, so the screen must be hosted directly in such an activity.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun InviteFriendLandingScreen(
    viewModel: InviteFriendViewModel = koinViewModel(),
    sendNavigationAction: (NavigationAction) -> Unit
) {
    val context = androidx.compose.ui.platform.LocalContext.current
    val friendReferralCode = viewModel.preferencesManager.referrerCode
    val clipboard = androidx.compose.ui.platform.LocalClipboardManager.current
    val snackBarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    // This flag is local to the screen, so it is reset if the screen leaves composition. The copy
    // click sets it and the snackbar coroutine clears it.
    var showSnackBar by remember { mutableStateOf(false) }
    val ctx = androidx.compose.ui.platform.LocalContext.current
    // collectAsState turns the view model flows into Compose State. Reading .value below makes the
    // column recompose whenever the invite count or point total changes.
    val availableInvites = viewModel.totalInvites.collectAsState()
    val totalPoint = viewModel.totalInvitePoints.collectAsState()

    // Shows the message once, then clears the flag so it can be shown again
    @Composable
    fun showSnackBarWithMessage(message: String) {
        // The key is constant, so the effect starts only when this call enters composition.
        // Because it is inside the if on showSnackBar, clearing the flag removes the effect and
        // the next copy adds it again. The snackbar runs in the screen's scope rather than the
        // effect's own scope.
        LaunchedEffect("showSnackBar") {
            scope.launch {
                snackBarHostState.showSnackbar(message)
                showSnackBar = false
            }
        }
    }

    // The message string is resolved here, inside composition, because stringResource cannot be
    // called from a click handler or coroutine.
    if (showSnackBar) {
        showSnackBarWithMessage(
            stringResource(R.string.code_copied)
        )
    }

    // ComposeLayout receives the view model and navigation callback and wraps the whole Scaffold.
    // Only the dialog below is drawn outside it.
    ComposeLayout(viewModel, sendNavigationAction) {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = {},
                    navigationIcon = {
                        // Back navigation
                        IconButton(onClick = {
                            (context as ComponentActivity).finish()
                        }) {
                            Icon(
                                imageVector = Icons.Outlined.ArrowBackIosNew,
                                contentDescription = "back",
                                tint = Color.Black,
                            )
                        }
                    },
                    actions = {
                        Spacer(modifier = Modifier.weight(.8f))
                        // Help info button
                        IconButton(onClick = {
                            viewModel.showDialog()
                        }) {
                            // Tapping this icon only sets the view model's dialog flag. The dialog
                            // itself is drawn at the end of this function.
                            Icon(
                                imageVector = Icons.Outlined.Help,
                                contentDescription = "back",
                                tint = Color.Black,
                            )
                        }
                    }
                )
            },
            snackbarHost = {
                SnackbarHost(hostState = snackBarHostState,
                    snackbar = { snackbarData ->
                        Snackbar(
                            modifier = Modifier.padding(16.dp),
                            action = {}
                        ) {
                            Text(text = snackbarData.visuals.message)
                        }
                    })
            },
            content = { innerPadding ->
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding)
                        .padding(horizontal = 24.dp)
                ) {
                    InviteFriendLandingHeader()
                    Spacer(modifier = Modifier.height(16.dp))
                    // totalPoint is read during composition, so the circle shows the latest point
                    // total after each recomposition.
                    CirclePoints(totalPoint.value)
                    Spacer(modifier = Modifier.height(32.dp))
                    Text(
                        text = stringResource(R.string.share_promocode),
                        style = MaterialTheme.typography.labelLarge,
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    // The card gets the raw, possibly null code for display. The click handler
                    // copies orEmpty() of it, so a missing code is copied as empty text before the
                    // flag triggers the snackbar.
                    InviteFriendLandingCodeCard(friendReferralCode) {
                        clipboard.setText(AnnotatedString(friendReferralCode.orEmpty()))
                        showSnackBar = true
                    }
                    Spacer(modifier = Modifier.height(16.dp))
                    // ctx is passed so the share button can use an Android context together with
                    // the invite count and referral code.
                    InviteFriendLandingShareButton(availableInvites.value, ctx, friendReferralCode)
                    Spacer(modifier = Modifier.height(32.dp))
                }
            }
        )
    }
    // The dialog appears only when the view model flag is true and referralPoints is non-null. If
    // the points are null, nothing is shown even though the flag stays set.
    if (viewModel.showDialog.value) {
        viewModel.preferencesManager.referralPoints?.let {
            // Dismissing the dialog calls closeDialog, which is expected to clear the flag read on
            // the line above.
            InviteFriendWorksDialog(referralPoints = it) {
                viewModel.closeDialog()
            }
        }
    }
}
