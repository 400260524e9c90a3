/*
 * Shows a modal card dialog in which one numbered option is chosen and then confirmed.
 * SetupLoginPrefDialog keeps the choice in a single remembered MutableState<Int> and passes that
 * state, with the texts, icon and confirm callback, to SetupLoginPrefDialogContent. The state is
 * read and written only through selectedOptionOf and setSelectedOption. The SelectOption actions
 * store 1, 2 or 3, and ConfirmOptionAction reads the current value back for onConfirm.
 */
package com.miretra.tenfour.ui.createaccount.view

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.miretra.tenfour.R

@Composable
fun SetupLoginPrefDialog(
    icon: Painter,
    title: String,
    subTitle: String,
    confirmText: String,
    onConfirm: (Int) -> Unit = {}
) {
    // Starts at 0, a value none of the SelectOption actions write. remember keeps it across
    // recompositions, but it resets once the dialog leaves composition.
    val selectedOption = remember { mutableStateOf(0) }
    Dialog(
        onDismissRequest = { /*DO NOTHING*/ },
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false, usePlatformDefaultWidth = false)) {
        // Because the platform default width is off, fillMaxWidth(0.85f) sizes the card to 85% of
        // the window width.
        Card(
            modifier = Modifier
                .fillMaxWidth(0.85f)
                .border(2.dp, MaterialTheme.colorScheme.onPrimary, RoundedCornerShape(15.dp)),
            shape = RoundedCornerShape(15.dp),
            elevation = 5.dp
        ) {
            SetupLoginPrefDialogContent(title, subTitle, icon, selectedOption, confirmText, onConfirm)
        }
    }
}

internal fun selectedOptionOf(state: MutableState<Int>) = state.value

internal fun setSelectedOption(
    state: MutableState<Int>,
    option: Int
) {
    state.value = option
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFF)
@Composable
fun PreviewLoginPrefDialog() {
    SetupLoginPrefDialog(
        icon = painterResource(R.drawable.ic_keep_login),
        title = stringResource(R.string.setup_persistent_login_title),
        subTitle = stringResource(R.string.setup_persistent_login_sub_title),
        confirmText = stringResource(R.string.continue_button),
        onConfirm = {}
    )
}
