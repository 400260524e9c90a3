package com.miretra.tenfour.ui.findfuel.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.miretra.tenfour.R

/**
 * Same close icon as the fuel code view but tinted list_header_text.
 */
private val lambda1: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.Close,
        contentDescription = "",
        tint = colorResource(id = R.color.list_header_text),
    )
}

/**
 * The icon's 4dp end padding is the only gap before the label; maxLines = 1 keeps the label on one
 * line.
 */
private val lambda2: @Composable RowScope.() -> Unit = {
    Image(
        painter = painterResource(id = R.drawable.ic_navigate),
        contentDescription = "navigate",
        modifier = Modifier.padding(start = 0.dp, end = 4.dp),
    )
    Text(
        text = stringResource(id = R.string.navigate),
        modifier = Modifier.padding(0.dp, 0.dp),
        color = colorResource(id = R.color.neutral_primary),
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
        maxLines = 1,
    )
}

/**
 * 8dp icon gap here versus 4dp in the navigate row; without maxLines this label can wrap.
 */
private val lambda3: @Composable RowScope.() -> Unit = {
    Image(
        painter = painterResource(id = R.drawable.ic_call),
        contentDescription = "call",
        modifier = Modifier.padding(end = 8.dp),
    )
    Text(
        text = stringResource(id = R.string.call),
        color = colorResource(id = R.color.neutral_primary),
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
    )
}
