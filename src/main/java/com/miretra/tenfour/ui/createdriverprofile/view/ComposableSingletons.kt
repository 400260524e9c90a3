/*
 * Builds a driver-profile option screen from composable lambdas held in one object. lambda5 is the
 * screen: it takes an action emitter and lays out a Scaffold whose top bar uses lambda1 as the
 * title and lambda2 as the back icon. Its body lists the string-array options as radio rows and
 * keeps the current choice in remembered state. Choosing an option enables a next button that
 * emits GoToSuccessScreen, and the back icon emits PopOffStack. lambda3 and lambda4 supply the
 * button labels.
 */
package com.miretra.tenfour.ui.createdriverprofile.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import com.miretra.tenfour.R
import com.miretra.tenfour.base.UIAction
import com.miretra.tenfour.ui.createdriverprofile.viewmodel.CreateDriverProfileActions

@OptIn(ExperimentalMaterial3Api::class)
@Suppress("ktlint:standard:class-naming")
internal object ComposableSingletons {
    /**
     * Renders nothing, so the top bar shows no title text.
     */
    @Suppress("kotlin:S6534")
    val lambda1: @Composable () -> Unit =
        {
        }

    /**
     * The icon has an empty content description, and its tint is fixed to black rather than taken
     * from the theme.
     */
    @Suppress("kotlin:S6534")
    val lambda2: @Composable () -> Unit =
        {
            val arrow = Icons.Filled.ArrowBack
            val color = Color.Black
            Icon(arrow, "", tint = color)
        }

    val lambda3: @Composable RowScope.() -> Unit =
        {
            Text(stringResource(R.string.next_button))
        }

    /**
     * Uses the same string as lambda3, drawn in the theme's secondary color and small label style,
     * so this button reads as a lesser action than the one using lambda3.
     */
    val lambda4: @Composable RowScope.() -> Unit =
        {
            Text(
                text = stringResource(R.string.next_button),
                color = MaterialTheme.colorScheme.secondary,
                style = MaterialTheme.typography.labelSmall,
            )
        }

    /**
     * Both navigation events leave the screen only through the emitter passed in, so the caller
     * decides what PopOffStack and GoToSuccessScreen do. The remembered selection and enable flag
     * survive recomposition but start over when the screen leaves composition.
     */
    val lambda5: @Composable ((UIAction) -> Unit) -> Unit =
        { actionEmitter ->
            Scaffold(
                topBar = {
                    TopAppBar(
                        title = lambda1,
                        navigationIcon = {
                            IconButton(
                                onClick = {
                                    actionEmitter.invoke(CreateDriverProfileActions.PopOffStack)
                                },
                                content = lambda2,
                            )
                        },
                    )
                },
                content = { padding ->
                    var enableNextButton by remember { mutableStateOf(false) }
                    val options = stringArrayResource(R.array.driver_profile_options)
                    val (selectedOption, onOptionSelected) = remember { mutableStateOf("") }
                    Column(modifier = Modifier.padding(padding)) {
                        // Choosing any option unlocks the next button
                        options.forEach { text ->
                            Row(
                                modifier = Modifier.selectable(
                                    selected = text == selectedOption,
                                    onClick = {
                                        onOptionSelected(text)
                                        enableNextButton = true
                                    },
                                ),
                            ) {
                                // Repeats the row's onClick so tapping the circle acts the same as
                                // tapping the row. Selection is a string comparison, so if two
                                // options had identical text, both would show as selected.
                                RadioButton(
                                    selected = text == selectedOption,
                                    onClick = {
                                        onOptionSelected(text)
                                        enableNextButton = true
                                    },
                                )
                                Text(text)
                            }
                        }
                        // Starts disabled and becomes enabled on the first selection. Nothing sets
                        // the flag back to false, so it stays enabled for as long as the state is
                        // remembered.
                        Button(
                            onClick = { actionEmitter(CreateDriverProfileActions.GoToSuccessScreen) },
                            enabled = enableNextButton,
                            content = lambda3,
                        )
                        Button(
                            onClick = {},
                            content = lambda4,
                        )
                    }
                },
            )
        }
}
