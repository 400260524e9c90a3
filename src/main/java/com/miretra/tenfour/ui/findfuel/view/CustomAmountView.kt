/*
 * Renders the bottom-sheet content where the user types a custom number of gallons, and sends
 * every edit and tap to FindFuelScreenViewModel. Each keystroke is filtered and written to the
 * view model's customGallons. The view model then either validates the input or the three error
 * flags are cleared. Those flags drive the label colour, the hint text and whether the set-amount
 * button is enabled. The Cancel link and the button both hide the keyboard and pause 200 ms before
 * acting, and Cancel also closes the sheet through the caller's callback.
 */
package com.miretra.tenfour.ui.findfuel.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.miretra.tenfour.R
import com.miretra.tenfour.base.OutlinedTextFieldColors
import com.miretra.tenfour.ui.findfuel.viewmodel.FindFuelScreenViewModel
import com.miretra.tenfour.utils.onlyNumbers
import com.miretra.wexbuttons.Button
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * hideModalBottomSheet is called only from the Cancel link, never from the set-amount button.
 */
@Composable
fun CustomAmountView(
    findFuelScreenViewModel: FindFuelScreenViewModel,
    hideModalBottomSheet: () -> Unit
) {
    // Collected as Compose state so the button recomposes whenever the view model changes the
    // flag, including the resets done in the text field's else branch.
    val enableSetAmountBtn = findFuelScreenViewModel.enableSetAmountBtn.collectAsState()
    // remember keeps one FocusRequester across recompositions, so the instance the effect asks for
    // focus is the one attached to the text field below.
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    // The scope is bound to this composable, so the click coroutines are cancelled if it leaves
    // the composition during their delay.
    val coroutineScope = rememberCoroutineScope()

    // Keyed on Unit, the effect runs once when the view enters composition, not on every
    // recomposition, so typing does not retrigger focus.
    LaunchedEffect(Unit) {
        delay(300)
        // Request focus on the TextField and show the keyboard
        focusRequester.requestFocus()
        // The controller can be null, so the keyboard is shown only when one is available; the
        // same holds for the hide calls below.
        keyboardController?.show()
    }

    // imePadding pads the column by the keyboard height, keeping the field and button above the
    // keyboard once it shows.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 0.dp)
            .imePadding(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            ClickableText(
                text = AnnotatedString(stringResource(R.string.cancel)),
                style = TextStyle(
                    color = Color.Black,
                    fontSize = MaterialTheme.typography.labelLarge.fontSize,
                    textAlign = TextAlign.Start,
                    lineHeight = MaterialTheme.typography.headlineMedium.lineHeight
                ),
                onClick = {
                    coroutineScope.launch {
                        keyboardController?.hide()
                        delay(200)
                        // No suspension separates this call from the next, so
                        // cancelCustomPaymentView still runs even if closing the sheet takes this
                        // view out of composition.
                        hideModalBottomSheet()
                        findFuelScreenViewModel.cancelCustomPaymentView()
                    }
                })
        }
        Text(
            text = stringResource(R.string.set_fuel_amount),
            modifier = Modifier.padding(
                start = 0.dp, top = 18.dp, end = 0.dp, bottom = 4.dp
            ),
            color = colorResource(id = R.color.neutral_primary),
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold
        )
        Text(
            text = stringResource(R.string.fuel_amount_desc),
            modifier = Modifier.padding(
                bottom = 12.dp
            ),
            color = colorResource(id = R.color.neutral_secondary),
            fontSize = 16.sp
        )

        // The field shows customGallons, which is rewritten with the filtered text on every
        // change. Non-empty text goes to validateCustomGallons, which sets the flags and the
        // button. The label turns to the error colour from isError alone. supportingText checks
        // above-max first, then below-min, then falls back to the neutral range hint, so above-max
        // wins if both flags are set.
        OutlinedTextField(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp)
                .focusRequester(focusRequester),
            value = findFuelScreenViewModel.customGallons.value,
            onValueChange = {
                findFuelScreenViewModel.customGallons.value = it.onlyNumbers()
                if (it.onlyNumbers().isNotEmpty()) findFuelScreenViewModel.validateCustomGallons(it)
                else {
                    // Clearing the field (or input without digits) resets all three error flags, so
                    // the label and supporting text go back to their neutral colour and the gallon
                    // range hint, and leaves nothing to set. Validation runs only on digits.
                    findFuelScreenViewModel.enableSetAmountBtn.value = false
                    findFuelScreenViewModel.isError.value = false
                    findFuelScreenViewModel.gallonsAboveMaxError.value = false
                    findFuelScreenViewModel.gallonsBelowMinError.value = false
                }
            },
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.None,
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Default
            ),
            label = {
                Text(
                    text = stringResource(R.string.enter_gallons),
                    color = colorResource(
                        id = if (findFuelScreenViewModel.isError.value) R.color.error_color
                        else R.color.state_blue_50
                    )
                )
            },
            supportingText = {
                if (findFuelScreenViewModel.gallonsAboveMaxError.value)
                    Text(
                        text = stringResource(R.string.error_range_1),
                        color = colorResource(id = R.color.error_color),
                        modifier = Modifier.fillMaxWidth()
                    )
                else if (findFuelScreenViewModel.gallonsBelowMinError.value)
                    Text(
                        text = stringResource(R.string.error_range_2),
                        color = colorResource(id = R.color.error_color),
                        modifier = Modifier.fillMaxWidth()
                    )
                else
                    Text(
                        text = stringResource(R.string.gallons_range),
                        color = colorResource(id = R.color.state_blue_50),
                        modifier = Modifier.fillMaxWidth()
                    )
            },
            readOnly = false,
            singleLine = true,
            shape = RoundedCornerShape(6.dp),
            colors = OutlinedTextFieldColors()
        )

        // The enabled state reads the value collected above, so the button follows validation and
        // the resets without further wiring.
        Button(
            text = stringResource(R.string.set_amount),
            enabled = enableSetAmountBtn.value
        ).PrimaryButton(
            onClick = {
                coroutineScope.launch {
                    keyboardController?.hide()
                    delay(200)
                    // setAmountClick runs only after the keyboard hide and the 200 ms pause; if
                    // the view leaves composition in that window, it is never called.
                    findFuelScreenViewModel.setAmountClick()
                }
            })
    }
}
