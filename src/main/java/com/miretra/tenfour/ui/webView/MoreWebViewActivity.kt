/*
 * Shows a titled screen whose body hosts MoreWebViewScreen for a URL handed in by the launching
 * intent. onCreate reads the "screenTitle" and "webviewUrl" extras and keeps the URL in a field.
 * It then sets the Compose content to MainContent. MainContent builds a top bar with the title and
 * a back arrow that finishes the activity. The body passes the stored URL to MoreWebViewScreen.
 */
package com.miretra.tenfour.ui.webView

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag

/**
 * The opt-in is needed because TopAppBar and TopAppBarDefaults are marked experimental in Material
 * 3.
 */
@OptIn(ExperimentalMaterial3Api::class)
class MoreWebViewActivity : ComponentActivity() {

    /**
     * This field is filled in onCreate and only read later, during composition.
     */
    var url = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title stays null if the extra is missing, and the top bar then shows a single space.
        val screenTitle = intent?.getStringExtra("screenTitle")
        // A null intent or a missing extra both leave the URL as an empty string rather than null.
        url = intent?.getStringExtra("webviewUrl") ?: ""
        // The URL must already be assigned here, because MainContent reads the field while
        // composing.
        setContent {
            MainContent(screenTitle)
        }
    }

    /**
     * Finishing the activity removes it from the back stack, which returns the user to the screen
     * that launched it.
     */
    private fun backPressed() {
        this.finish()
    }

    @Composable
    fun MainContent(screenTitle: String?) {

        // The Scaffold's inner padding is applied to the body so that the content sits below the
        // top bar.
        Scaffold(
            topBar = {
                TopAppBar(
                    title = {
                        Text(
                            text = screenTitle ?: " ",
                            modifier = Modifier.testTag("privacy_title"),
                            color = Color.Black,
                            fontSize = MaterialTheme.typography.headlineMedium.fontSize,
                            lineHeight = MaterialTheme.typography.headlineMedium.lineHeight,
                        )
                    },
                    navigationIcon = {
                        IconButton(content = {
                            Icon(
                                imageVector = Icons.Filled.ArrowBack,
                                contentDescription = "",
                                tint = Color.Black
                            )
                        },
                            onClick = {
                                backPressed()
                            })
                    },
                    colors = TopAppBarDefaults.topAppBarColors(Color.White),
                )
            },

            ) { innerPadding ->
            Column(
                modifier = Modifier
                    .padding(innerPadding)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,

                ) {
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // This passes the URL read in onCreate, which may be an empty string.
                    MoreWebViewScreen(url = url)
                }
            }
        }
    }
}
