/*
 * Renders the empty state shown when no payment method exists yet: an illustration, a heading, a
 * description, three numbered steps and a setup button, inside a scrollable Scaffold. The
 * isFuelCodeInit flag switches between two presentations. One is a full screen with a top bar and
 * back control. The other is a fuel code presentation at 95% height with an invisible top bar and
 * an extra "not now" button. Both buttons hide the bottom sheet through the optional view model's
 * modalBottomSheetState, and the setup button then hands off to openNewPaymentScreen. StepRow
 * draws each numbered step.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.miretra.tenfour.R
import com.miretra.tenfour.ui.bottomnav.view.BottomNavActivity
import com.miretra.tenfour.ui.findfuel.viewmodel.FindFuelScreenViewModel

/**
 * The model is optional. With a null model, the safe calls skip every sheet-hiding write, so the
 * buttons only navigate or do nothing. isFuelCodeInit defaults to false, which gives the full
 * screen presentation.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ManagePaymentMethodEmptyScreen(
    model: FindFuelScreenViewModel? = null,
    isFuelCodeInit: Boolean = false,
) {

    // The same context serves the back button, which casts it to ComponentActivity, and
    // openNewPaymentScreen. The host therefore has to be a ComponentActivity for the back control
    // to work.
    val context = LocalContext.current

    // The outer height is a fraction of the space offered. For example, in 800dp of space the fuel
    // code flow uses 760dp (0.95) and the normal flow uses all 800dp.
    Column(
        modifier = Modifier
            .fillMaxHeight(if (isFuelCodeInit) (0.95f) else (1.0f))
    ) {
        // Because the top bar is hidden with alpha rather than removed, it still takes up its
        // height. The content below therefore starts at the same offset in both flows.
        Scaffold(
            topBar = {
                // The top bar stays in the layout but is invisible in the fuel code flow
                TopAppBar(
                    modifier = Modifier.alpha(if (isFuelCodeInit) (0.0f) else (1.0f)),
                    title = {},
                    navigationIcon = {
                        IconButton(
                            onClick = {
                                (context as ComponentActivity).onBackPressedDispatcher.onBackPressed()
                            },
                        ) {
                        }
                    },
                )
            },
        ) {
            // The Scaffold's inner padding is applied before verticalScroll so the scrolling area
            // begins below the top bar. The horizontal 16dp is applied inside the scroll, so it
            // scrolls with the content.
            Column(
                modifier = Modifier
                    .padding(it)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top
            ) {

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {

                    // spacedBy(16.dp) puts a 16dp gap between every child in turn: the image
                    // block, the three texts, the steps and the buttons.
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .align(alignment = Alignment.CenterHorizontally)
                        ) {
                            // widthIn caps the box at 500dp and fillMaxWidth then fills up to that
                            // cap. On a 600dp wide area the box is 500dp, and the 8dp side padding
                            // leaves 484dp for the image. FillWidth scales its height to keep the
                            // aspect ratio.
                            Image(
                                painter = painterResource(R.drawable.ic_setup_payment),
                                contentDescription = "",
                                modifier = Modifier
                                    .widthIn(max = 500.dp)
                                    .fillMaxWidth()
                                    .align(alignment = Alignment.CenterHorizontally)
                                    .padding(horizontal = 8.dp),
                                contentScale = ContentScale.FillWidth,
                            )
                        }
                        // This heading sets its style through direct parameters with a fixed black
                        // color, while the texts below use TextStyle with color resources.
                        Text(
                            text = stringResource(R.string.add_payment_start_text),
                            color = Color.Black,
                            fontSize = 36.sp,
                            fontWeight = FontWeight(600),
                            fontFamily = FontFamily.SansSerif,
                            letterSpacing = 0.37.sp,
                            lineHeight = 41.sp
                        )

                        Text(
                            text = stringResource(R.string.add_payment_start_description),
                            style = TextStyle(
                                color = colorResource(R.color.neutral_secondary),
                                fontSize = 16.sp,
                                fontWeight = FontWeight(400),
                                lineHeight = 24.sp,
                            ),
                        )
                        // This is the "how it works" label for the steps below. It uses the
                        // primary neutral color and weight 600 to stand apart from the
                        // secondary-colored description above it.
                        Text(
                            text = stringResource(R.string.add_payment_start_how_it_work),
                            style = TextStyle(
                                color = colorResource(R.color.neutral_primary),
                                fontSize = 16.sp,
                                fontWeight = FontWeight(600),
                                lineHeight = 24.sp,
                            ),
                        )

                        // Each step's number and its string resource are passed separately, so the
                        // order shown here is the only thing tying number 1 to step_1.
                        StepRow(
                            stepNumber = 1,
                            stepText = stringResource(R.string.add_payment_start_step_1)
                        )
                        StepRow(
                            stepNumber = 2,
                            stepText = stringResource(R.string.add_payment_start_step_2)
                        )
                        StepRow(
                            stepNumber = 3,
                            stepText = stringResource(R.string.add_payment_start_step_3)
                        )

                        // The sheet is hidden before navigation starts, so returning from
                        // AddPaymentActivity does not find the sheet still open.
                        Button(
                            onClick = {
                                model?.modalBottomSheetState?.value = ModalBottomSheetValue.Hidden
                                openNewPaymentScreen(context, isFuelCodeInit)
                            },
                            modifier = if (isFuelCodeInit) {
                                // In the fuel code flow the "not now" button and a spacer follow,
                                // so no bottom padding is added here.
                                Modifier
                                    .fillMaxWidth()
                            } else {
                                // In the normal flow this button is the last child, and its 20dp
                                // bottom padding is the gap at the end of the scroll area.
                                Modifier
                                    .fillMaxWidth()
                                    .padding(bottom = 20.dp)
                            },
                            colors = ButtonDefaults.buttonColors(
                                containerColor = MaterialTheme.colorScheme.primaryContainer
                            )
                        ) {
                            Text(
                                text = stringResource(R.string.add_payment_method_setup_button),
                                color = Color.White
                            )
                        }
                        // This appears only in the fuel code flow. It only hides the sheet and
                        // never navigates, so with a null model a tap has no effect.
                        if (isFuelCodeInit) {
                            Button(
                                onClick = {
                                    model?.modalBottomSheetState?.value =
                                        ModalBottomSheetValue.Hidden
                                },
                                modifier = Modifier.fillMaxWidth(),
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = Color.White
                                )
                            ) {
                                // The colors are inverted compared with the setup button: the
                                // button is white and the label uses primaryContainer.
                                Text(
                                    text = stringResource(R.string.add_payment_method_not_now_button),
                                    color = MaterialTheme.colorScheme.primaryContainer
                                )
                            }
                            // A 10dp spacer after the last button keeps it off the bottom edge,
                            // standing in for the 20dp padding the normal flow puts on the setup
                            // button.
                            Spacer(
                                modifier = Modifier
                                    .height(10.dp)
                                    .fillMaxWidth()
                            )
                        }
                    }
                }
            }
        }
    }


}

/**
 * Draws one step as a 24dp circle holding the number, an 8dp gap, then the text, all centred
 * vertically. stepNumber is shown through toString, so 3 renders as "3" with no formatting.
 */
@Composable
fun StepRow(stepNumber: Int, stepText: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // The CircleShape on background shapes only the gray_06 fill into a circle, and
        // contentAlignment centres the number inside the 24dp box.
        Box(
            modifier = Modifier
                .size(24.dp)
                .background(
                    shape = CircleShape, color = colorResource(
                        id = R.color.gray_06
                    )
                ),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stepNumber.toString(),
                color = colorResource(R.color.neutral_secondary),
                fontSize = 16.sp,
                fontWeight = FontWeight(400),
                lineHeight = 24.sp,
            )
        }

        Spacer(modifier = Modifier.width(8.dp))

        // The step text uses the same secondary color, 16sp size and 24sp line height as the
        // number, so the two read as one line.
        Text(
            text = stepText,
            style = TextStyle(
                color = colorResource(R.color.neutral_secondary),
                fontSize = 16.sp,
                fontWeight = FontWeight(400),
                lineHeight = 24.sp,
            ),
        )
    }
}

/**
 * Starts AddPaymentActivity. In the fuel code flow the intent carries a "fuelcode" extra set to
 * true, and the current activity is kept. Otherwise the current activity is finished after the
 * start, so it is not left on the back stack, unless it is the shell (the More tab). The finish
 * path casts the context, so it must be a ComponentActivity there.
 */
fun openNewPaymentScreen(context: Context, isFuelCodeInit: Boolean = false) {
    // The intent names the activity class directly, so it starts within this app.
    val intent = Intent(context, AddPaymentActivity::class.java)
    if (isFuelCodeInit) {
        // The extra is keyed by a plain string literal, so the receiving activity has to read the
        // same "fuelcode" key to tell this flow apart.
        intent.putExtra("fuelcode", true)
        context.startActivity(intent)
    } else {
        // The new activity is started first, and only then may the current one be finished, so the
        // user is never left without a visible screen.
        context.startActivity(intent)
        // For example, opened from the More tab, the BottomNavActivity stays and back from
        // AddPaymentActivity returns to it. Opened from any other activity, that activity finishes
        // and back skips past it.
        if (context !is BottomNavActivity) (context as ComponentActivity).finish()
    }
}
