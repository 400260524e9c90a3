package com.miretra.tenfour.ui.splash.view

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import com.miretra.tenfour.base.UIAction

// Default Scaffold whose content goes straight to the bottom navigation screen
internal val lambda1: @Composable (actionEmitter: (UIAction) -> Unit) -> Unit =
    { actionEmitter ->
        Scaffold(
                content = openBottomNavOnStart,
        )
    }
    
/**
 * Scaffold padding is ignored; openBottomNavScreen is called from a LaunchedEffect, so it runs
 * once when this content enters the composition.
 */
internal val openBottomNavOnStart: @Composable (views: PaddingValues) -> Unit = {
    val context = LocalContext.current
    LaunchedEffect(Unit) {
        openBottomNavScreen(context)
    }
}
