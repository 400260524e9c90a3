/*
 * Draws the body of the login-preference dialog as a radio group over a caller-owned
 * MutableState<Int>. Each option row is marked selected when selectedOptionOf returns its number
 * (1 to 3). Each row gets a select action built from the same state. The confirm button gets an
 * action built from onConfirm and that state. Because the state lives with the caller, the choice
 * outlives recomposition of this body.
 */
package com.miretra.tenfour.ui.createaccount.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.miretra.tenfour.R
import com.miretra.tenfour.ui.theme.ThemeColorBlack
import com.miretra.wexbuttons.Button

/**
 * Body of the login-preference dialog: icon, title, subtitle, the three options
 * (1 keep me logged in, 2 biometrics, 3 log in every time) and the confirm button.
 */
@Composable
internal fun SetupLoginPrefDialogContent(
    title: String,
    subTitle: String,
    icon: Painter,
    selectedOption: MutableState<Int>,
    confirmText: String,
    onConfirm: (Int) -> Unit
) {
    // The column fills the dialog width with 20 dp padding on every side and centres its children
    // horizontally.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(painter = icon, contentDescription = null)
        // The title uses titleLarge, sits 16 dp below the icon and is centred.
        Text(
            text = title,
            modifier = Modifier.padding(top = 16.dp),
            style = MaterialTheme.typography.titleLarge,
            color = ThemeColorBlack,
            textAlign = TextAlign.Center
        )
        // The subtitle uses the theme's tertiary colour, with 8 dp above and below to separate it
        // from the options.
        Text(
            text = subTitle,
            modifier = Modifier.padding(top = 8.dp, bottom = 8.dp),
            color = MaterialTheme.colorScheme.tertiary,
            textAlign = TextAlign.Center
        )
        // Only a value of 1, 2 or 3 highlights a row. Any other value, for example 0, leaves all
        // three rows unselected.
        LoginPrefOption(stringResource(R.string.setup_persistent_login_option_1), selectedOptionOf(selectedOption) == 1, SelectOptionOneAction(selectedOption))
        LoginPrefOption(stringResource(R.string.setup_persistent_login_option_2), selectedOptionOf(selectedOption) == 2, SelectOptionTwoAction(selectedOption))
        LoginPrefOption(stringResource(R.string.setup_persistent_login_option_3), selectedOptionOf(selectedOption) == 3, SelectOptionThreeAction(selectedOption))
        // The confirm action is built from the same state object as the rows, not from a copied
        // value.
        Button(text = confirmText).PrimaryButton(onClick = ConfirmOptionAction(onConfirm, selectedOption))
    }
}

/**
 * Both the row's selectable modifier and the radio button call the same onSelect. A tap on the
 * label text or on the button therefore selects the option.
 */
@Composable
private fun LoginPrefOption(text: String, selected: Boolean, onSelect: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .selectable(selected = selected, onClick = onSelect),
        verticalAlignment = Alignment.CenterVertically
    ) {
        RadioButton(selected = selected, onClick = onSelect)
        Text(text = text, color = ThemeColorBlack)
    }
}
