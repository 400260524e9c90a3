package com.miretra.tenfour.ui.findfuel.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.miretra.tenfour.R

/**
 * Parent width less 12dp per side; zero vertical padding leaves height to the Button's minimum.
 */
private val lambda1: @Composable () -> Unit = {
    Button(
        onClick = {},
        modifier = Modifier
            .padding(horizontal = 12.dp, vertical = 0.dp)
            .fillMaxWidth(),
    ) {
        // Null contentDescription marks the icon decorative for accessibility.
        Image(
            painter = painterResource(R.drawable.ic_call_rounded),
            contentDescription = null,
        )
    }
}

/**
 * 4dp on every side grows the bounds by 8dp per dimension.
 */
private val lambda2: @Composable () -> Unit = {
    Image(
        painter = painterResource(id = R.drawable.ic_maps),
        contentDescription = "cd",
        modifier = Modifier.padding(4.dp),
    )
}

private val lambda3: @Composable () -> Unit = {
    Image(
        painter = rememberAsyncImagePainter(
            model = "",
        ),
        contentDescription = "cd",
    )
}

private val lambda4: @Composable LazyItemScope.() -> Unit = {
}
