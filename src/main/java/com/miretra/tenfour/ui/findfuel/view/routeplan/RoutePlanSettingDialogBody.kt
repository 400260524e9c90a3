/*
 * Renders a dialog body with a title, a list of radio options, and Cancel and Done actions stacked
 * vertically. The selection travels through the caller's selectedValue holder: the option callback
 * writes into it and Done reads it back for onDone. The holders are plain Ref objects rather than
 * Compose state, so writing to them never triggers recomposition by itself.
 */
package com.miretra.tenfour.ui.findfuel.view.routeplan

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.miretra.tenfour.R
import com.miretra.tenfour.base.primaryButtonColors

import kotlin.jvm.internal.Ref

/**
 * Keeps the caller's own Ref containers, so any write made here is visible to the caller through
 * the same objects.
 */
private class RoutePlanSettingDialogBody(
    private val title: String,
    private val radioOptions: Array<String>,
    private val x: Ref.IntRef,
    private val selectedValue: Ref.ObjectRef<String>,
    private val onCancel: () -> Unit,
    private val onDone: (String) -> Unit
) {

    /**
     * Calling an instance like a function composes the body, so it must be invoked from a
     * composable scope.
     */
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.spacedBy(
                space = 20.dp
            ),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                color = Color.Black,
                fontSize = MaterialTheme.typography.displayMedium.fontSize,
                lineHeight = MaterialTheme.typography.displayMedium.lineHeight,
                textAlign = TextAlign.Start
            )
            // x.element is read only when this composes, so changing x afterwards leaves the
            // options as they are until something else recomposes them.
            routeSettingRadioButtons(radioOptions, x.element) {
                // Each selection overwrites the held value, so only the most recent choice reaches
                // Done.
                selectedValue.element = it
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Cancel neither reads nor resets selectedValue, so any selection made before it
                // stays in the holder.
                ClickableText(
                    text = AnnotatedString(stringResource(R.string.button_cancel)),
                    modifier = Modifier
                        .padding(
                            horizontal = 24.dp,
                            vertical = 15.dp,
                        ),
                    style = TextStyle(
                        color = colorResource(id = R.color.c_remove),
                        fontSize = 16.sp,
                        fontWeight = FontWeight(500),
                        textAlign = TextAlign.Center,
                        lineHeight = 20.sp,
                    ),
                    onClick = { onCancel() }
                )
                // Sends whatever selectedValue holds at click time; if no option was picked, that
                // is the value the caller put there beforehand.
                Button(
                    onClick = { onDone(selectedValue.element) },
                    colors = primaryButtonColors(),
                    content = {
                        Text(
                            stringResource(id = R.string.button_done),
                            color = Color.White,
                            fontSize = 16.sp,
                            fontWeight = FontWeight(500),
                            lineHeight = 24.sp,
                            textAlign = TextAlign.Center
                        )
                    },
                )
            }
        }
    }
}
