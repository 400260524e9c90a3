package com.miretra.tenfour.base

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.miretra.tenfour.R

/**
 * The app's screen frame: a scaffold on the base background whose snackbars come from
 * scaffoldState. content gets the padding that keeps it clear of the top bar.
 */
@Composable
fun WexScaffold(
    scaffoldState: ScaffoldState,
    topBar: @Composable () -> Unit,
    content: @Composable (PaddingValues) -> Unit,
) {
    Scaffold(
        scaffoldState = scaffoldState,
        topBar = topBar,
        backgroundColor = colorResource(id = R.color.background_base_01),
        content = content
    )
}
