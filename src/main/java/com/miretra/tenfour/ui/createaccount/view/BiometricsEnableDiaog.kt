/*
 * Shows a modal fingerprint-permission dialog in Jetpack Compose and reports the user's choice
 * only through the two callbacks it is given. The dialog keeps no state of its own, so it stays on
 * screen until the caller stops composing it. An HTML title string is parsed into a Spanned and
 * drawn by a MaterialTextView hosted in AndroidView, because Compose Text accepts String or
 * AnnotatedString, not Spanned. Two full-width buttons of the same colour are stacked, the upper
 * rounded on top and the lower rounded below, so together they look like one rounded block.
 */
package com.miretra.tenfour.ui.createaccount.view

import android.text.Spanned
import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.DialogProperties
import androidx.core.text.HtmlCompat
import com.google.android.material.textview.MaterialTextView
import com.miretra.tenfour.R

@Composable
fun BiometricsEnableDialog(onDisAllow: () -> Unit, onAllow: () -> Unit) {
    // Legacy mode separates block elements with blank lines; the string is not remembered, so it
    // is parsed again on every recomposition.
    val title: Spanned = HtmlCompat.fromHtml(stringResource(id = R.string.allow_fingerprint_title), HtmlCompat.FROM_HTML_MODE_LEGACY)
    // Only the top corners are rounded here and only the bottom corners in bottomShape, so the two
    // stacked buttons join with square edges.
    val topShape = RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp)
    val bottomShape = RoundedCornerShape(bottomStart = 15.dp, bottomEnd = 15.dp)
    // Back press and outside taps are turned off, so the buttons are the normal way out; any other
    // dismiss request still counts as a refusal.
    androidx.compose.ui.window.Dialog(
        onDismissRequest = { onDisAllow() },
        properties =
        DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false // To customize dialog width.
        )
    ) {
        // With usePlatformDefaultWidth off, this 85 percent fraction alone sets the dialog width.
        androidx.compose.material.Surface(
            shape = RoundedCornerShape(15.dp),
            color = colorResource(id = R.color.c_FBFBFB),
            elevation = 5.dp,
            modifier = Modifier
                .fillMaxWidth(.85f)
                .border(2.dp, Color.Transparent, RoundedCornerShape(15.dp))
                ) {


            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 24.dp, end = 24.dp, top = 20.dp, bottom = 20.dp),
                verticalArrangement = Arrangement.spacedBy(15.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Padding is applied after the fixed size, so the icon is drawn in 65 - 2 * 16 =
                // 33dp of height.
                Image(
                    painter = painterResource(id = R.drawable.ic_fingerprint),
                    contentDescription = "",
                    modifier = Modifier
                        .height(65.dp)
                        .width(65.dp)
                        .padding(PaddingValues(vertical = 16.dp))
                )
                // factory builds the view once, while update runs again on each recomposition, so
                // a changed title reaches the existing view.
                AndroidView(
                    modifier = Modifier.fillMaxWidth(),
                    factory = { context ->
                        MaterialTextView(context).apply {
                            textAlignment = View.TEXT_ALIGNMENT_CENTER
                            // A null theme means the color is resolved without theme attributes.
                            setTextColor(resources.getColor(R.color.black,null))
                            // The single-argument setTextSize uses sp units, so this is 24sp.
                            this.setTextSize(24f)
                        }
                    },
                    update = { it.text = title })




                    // This extra 20dp padding makes the buttons narrower than the title; each
                    // button overrides the Start alignment with its own centring.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 20.dp, end = 20.dp, top = 15.dp, bottom = 5.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The "allow" test tag is how UI tests find this button.
                        Button(
                            modifier = Modifier
                                .align(alignment = Alignment.CenterHorizontally)
                                .fillMaxWidth()
                                .testTag("allow"),
                            shape = topShape,
                            colors = ButtonDefaults.buttonColors(
                                containerColor = colorResource(id = R.color.c_A0DDF8),
                            ),
                            onClick = {
                                onAllow()
                            }) {
                            Tao700TextView(
                                text = stringResource(id = R.string.allow),
                                fontSize = 14.sp,
                                color = Color.Black
                            )
                        }
                        // This button matches the allow button in everything except its shape,
                        // test tag, label font and callback.
                        Button(
                            modifier = Modifier
                                .align(alignment = Alignment.CenterHorizontally)
                                .fillMaxWidth()
                                .testTag("dontAllow"),
                            shape = bottomShape,
                            colors = ButtonDefaults.buttonColors(
                                containerColor = colorResource(id = R.color.c_A0DDF8),
                            ),
                            onClick = {
                                onDisAllow()
                            }) {

                            Tao600TextView(
                                text = stringResource(id = R.string.dont_allow),
                                fontSize = 14.sp,
                                color = Color.Black
                            )
                        }

                }
            }
        }
    }
}
