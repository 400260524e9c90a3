/*
 * Renders a close icon button for use as a navigation icon. Clicking it finishes the hosting
 * activity, so the passed context must be a ComponentActivity.
 */
package com.miretra.tenfour.ui.loyalty.view

import android.content.Context
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.miretra.tenfour.R

class BackIconButtonContent(
    private val context: Context
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        IconButton(
            onClick = FinishActivityAction(context = context)
        ) {
            // The label comes from btn_close, so accessibility services announce the close action.
            Icon(
                painter = painterResource(id = R.drawable.ic_loyalty_details_close),
                contentDescription = stringResource(id = R.string.btn_close)
            )
        }
    }
}
