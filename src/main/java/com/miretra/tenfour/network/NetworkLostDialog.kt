package com.miretra.tenfour.network

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.miretra.tenfour.R
import com.miretra.tenfour.base.BlockingDialog
import com.miretra.tenfour.base.PreferencesManager

/**
 * Blocks the screen while there is no network. It cannot be dismissed by the user: it goes away
 * when the caller stops composing it, i.e. when the connection comes back. The only action dials
 * customer support, shown when a support number is stored.
 */
@Composable
fun NetworkLostDialog(
    preferencesManager: PreferencesManager,
    icon: Painter,
    title: String,
    description: String
) {
    val context = LocalContext.current
    val supportNumber = preferencesManager.getCustomerSupportNumber()
    BlockingDialog(icon, title, description) {
        if (supportNumber.isNotBlank()) {
            TextButton(
                modifier = Modifier.padding(top = 8.dp),
                onClick = {
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$supportNumber"))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                }
            ) {
                Text(text = stringResource(R.string.call_customer_support))
            }
        }
    }
}
