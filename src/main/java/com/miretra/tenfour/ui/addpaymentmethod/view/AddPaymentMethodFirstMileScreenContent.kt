/*
 * Renders a scrollable form for a payment card and its billing address, with a submit button and a
 * failure dialog. Each editable field reads its value from a state holder; on each change it
 * builds a small handler object from the shared view model and invokes it with the new value.
 * Name, CVV, street lines, city, state and zip come from the view model, while the card number and
 * expiry date live in MutableState objects the caller owns. The state picker toggles a shared
 * expanded flag and passes the chosen name and its index to SelectStateItem. The submit button's
 * second argument combines enableNextButton with submitting, and the dialog appears whenever
 * submitError is true.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.DividerDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.miretra.tenfour.R
import com.miretra.tenfour.base.UIAction
import com.miretra.tenfour.network.WebSocketViewModel
import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel
import com.miretra.tenfour.ui.login.view.ConfirmationDialog
import com.miretra.tenfour.ui.roboto_regular
import com.miretra.wexbuttons.Button
import java.util.Locale

/**
 * Holds no state of its own; every value it shows or changes arrives through the constructor.
 * submitError and submitting are read-only State, so this screen only reacts to them.
 * cardFieldValue, dateFieldValue and expanded are MutableState that the caller owns and this class
 * passes on or writes, so the caller sees those edits directly. statesArray supplies the visible
 * menu entries and their indexes. statesAbbreviationArray, webSocketViewModel and hiddenWebView
 * are used only as arguments to submitFormAction. actionEmitter is used only to build the dialog's
 * EmitClosePaymentMethods argument.
 */
internal class AddPaymentMethodFirstMileScreenContent(
    private val submitError: State<Boolean>,
    private val actionEmitter: (UIAction) -> Unit,
    private val viewModel: PaymentManagementViewModel,
    private val cardFieldValue: MutableState<TextFieldValue>,
    private val dateFieldValue: MutableState<TextFieldValue>,
    private val submitting: State<Boolean>,
    private val expanded: MutableState<Boolean>,
    private val statesArray: Array<String>,
    private val webSocketViewModel: WebSocketViewModel,
    private val statesAbbreviationArray: Array<String>,
    private val hiddenWebView: HiddenWebView
) {

    /**
     * Being an operator invoke, an instance is called like a function with the padding to apply.
     * The opt-in is needed because ExposedDropdownMenuBox and its menuAnchor modifier are
     * experimental Material 3 APIs.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke(it: PaddingValues) {
        // Modifier order matters: verticalScroll comes first, so the padding below sits inside the
        // scrolling content and scrolls with it. The caller's padding is applied before a fixed 16
        // dp start, 12 dp top and 16 dp end inset. Bottom padding defaults to 0 dp.
        // rememberScrollState keeps the scroll offset across recompositions of this call.
        Column(
            modifier = Modifier
                .verticalScroll(
                    rememberScrollState()
                )
                .padding(it)
                .padding(16.dp, 12.dp, 16.dp)
                .fillMaxHeight(),
            verticalArrangement =
                Arrangement.Top
        ) {
            // A single-child Row aligned to the top; all fields sit in the inner full-width
            // Column.
            Row(
                verticalAlignment = Alignment.Top
            ) {
                // spacedBy(8.dp) puts an 8 dp gap between consecutive children, so the section
                // titles' extra top padding adds to that gap rather than replacing it.
                Column(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Section title styled from the theme's labelLarge size and line height, but
                    // with bold weight and the roboto_regular family set explicitly.
                    Text(
                        text = stringResource(R.string.payment_method),
                        modifier = Modifier
                            .padding(top = 8.dp),
                        color = MaterialTheme.colorScheme.primary,
                        fontSize = MaterialTheme.typography.labelLarge.fontSize,
                        fontWeight = FontWeight.Bold,
                        fontFamily = roboto_regular,
                        lineHeight = MaterialTheme.typography.labelLarge.lineHeight,
                    )
                    // Secondary explanatory line in the theme's tertiary color, with default
                    // typography.
                    Text(
                        text = stringResource(R.string.setup_payment_payment_method_subtext),
                        color = MaterialTheme.colorScheme.tertiary,
                    )
                    // Reads the value straight from viewModel.nameOnCard, so the field only shows
                    // new text after NameOnCardChanged writes something back into that state. If
                    // the handler ignores an input, the field keeps its old text. Words
                    // capitalization only affects the soft keyboard's suggestion; the stored text
                    // is whatever the handler keeps. No imeAction is set here, unlike the card
                    // fields below.
                    OutlinedTextField(
                        modifier = Modifier.fillMaxWidth(),
                        value = viewModel.nameOnCard.value,
                        onValueChange = { it ->
                            NameOnCardChanged(viewModel)(it)
                        },
                        label = {
                            Text(
                                text = "Name on card",
                                modifier = Modifier
                            )
                        },
                        keyboardOptions = KeyboardOptions(
                            capitalization = KeyboardCapitalization.Words,
                            keyboardType = KeyboardType.Text
                        ),
                        singleLine = true,
                        shape = RoundedCornerShape(6.dp),
                        colors = TextFieldDefaults.colors(
                            focusedTextColor = Color.Black,
                            unfocusedTextColor = colorResource(id = R.color.neutral_primary),
                            focusedContainerColor = Color.White,
                            unfocusedContainerColor = Color.White,
                            disabledContainerColor = Color.White,
                            cursorColor = colorResource(id = R.color.neutral_primary),
                            focusedIndicatorColor = colorResource(id = R.color.neutral_primary),
                            unfocusedIndicatorColor = colorResource(id = R.color.state_blue_40),
                            focusedLabelColor = colorResource(id = R.color.neutral_primary),
                        ),
                    )
                    // Unlike the name field, the card number's TextFieldValue, which carries text
                    // and cursor selection, lives in cardFieldValue. CardNumberChanged receives
                    // both that state and the view model, so it can rewrite the text and cursor
                    // together. The trailing icon is chosen from viewModel.cardType, so it updates
                    // whenever that value changes, for example after the handler runs. The colors
                    // block repeats the one on every plain field, so changing one field's palette
                    // leaves the others unchanged.
                    OutlinedTextField(
                        modifier = Modifier.fillMaxWidth(),
                        value = cardFieldValue.value,
                        onValueChange = { it ->
                            CardNumberChanged(cardFieldValue, viewModel)(it)
                        },
                        label = {
                            Text(
                                text = "Card number",
                                modifier = Modifier
                            )
                        },
                        trailingIcon = {
                            val resourceId = when (viewModel.cardType.value.name.lowercase(Locale.ROOT)) {
                                "visa" -> painterResource(id = R.drawable.ic_visa)
                                "amex" -> painterResource(id = R.drawable.ic_amex)
                                "discover" -> painterResource(id = R.drawable.ic_discovery)
                                "mastercard" -> painterResource(id = R.drawable.ic_master_card)
                                "diners club" -> painterResource(id = R.drawable.ic_diners_club)
                                "jcb" -> painterResource(id = R.drawable.ic_jcb)
                                else -> painterResource(id = R.drawable.ic_card)

                            }
                            Icon(
                                painter = resourceId,
                                contentDescription = "Card Icon",
                                tint = Color.Unspecified,
                            )
                        },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Number,
                            imeAction = ImeAction.Next
                        ),
                        singleLine = true,
                        shape = RoundedCornerShape(6.dp),
                        colors = TextFieldDefaults.colors(
                            focusedTextColor = Color.Black,
                            unfocusedTextColor = colorResource(id = R.color.neutral_primary),
                            focusedContainerColor = Color.White,
                            unfocusedContainerColor = Color.White,
                            disabledContainerColor = Color.White,
                            cursorColor = colorResource(id = R.color.neutral_primary),
                            focusedIndicatorColor = colorResource(id = R.color.neutral_primary),
                            unfocusedIndicatorColor = colorResource(id = R.color.state_blue_40),
                            focusedLabelColor = colorResource(id = R.color.neutral_primary),
                        ),
                    )
                    // Like the card number, the expiry text and cursor are held in the caller's
                    // dateFieldValue and passed, together with the view model, to
                    // ExpirationChanged on each change. ImeAction.Next moves focus to the
                    // following field when the keyboard action is pressed.
                    OutlinedTextField(
                        modifier = Modifier.fillMaxWidth(),
                        value = dateFieldValue.value,
                        onValueChange = { it ->
                            ExpirationChanged(dateFieldValue, viewModel)(it)
                        },
                        label ={
                            Text(
                                text = "Expiry date",
                                modifier = Modifier
                            )
                        },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Decimal,
                            imeAction = ImeAction.Next
                        ),
                        singleLine = true,
                        shape = RoundedCornerShape(6.dp),
                        colors = TextFieldDefaults.colors(
                            focusedTextColor = Color.Black,
                            unfocusedTextColor = colorResource(id = R.color.neutral_primary),
                            focusedContainerColor = Color.White,
                            unfocusedContainerColor = Color.White,
                            disabledContainerColor = Color.White,
                            cursorColor = colorResource(id = R.color.neutral_primary),
                            focusedIndicatorColor = colorResource(id = R.color.neutral_primary),
                            unfocusedIndicatorColor = colorResource(id = R.color.state_blue_40),
                            focusedLabelColor = colorResource(id = R.color.neutral_primary)
                        )
                    )
                    // The value comes from viewModel.cvv and every change goes through CvvChanged.
                    // The extra 8 dp bottom padding adds to the column's 8 dp spacing, which
                    // separates the card section from the billing address heading.
                    OutlinedTextField(
                        modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
                        value = viewModel.cvv.value,
                        onValueChange = { it ->
                            CvvChanged(viewModel)(it)
                        },
                        label = {
                            Text(
                                text = "CCV",
                                modifier = Modifier
                            )
                        },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Number,
                            imeAction = ImeAction.Next
                        ),
                        singleLine = true,
                        shape = RoundedCornerShape(6.dp),
                        colors = TextFieldDefaults.colors(
                            focusedTextColor = Color.Black,
                            unfocusedTextColor = colorResource(id = R.color.neutral_primary),
                            focusedContainerColor = Color.White,
                            unfocusedContainerColor = Color.White,
                            disabledContainerColor = Color.White,
                            cursorColor = colorResource(id = R.color.neutral_primary),
                            focusedIndicatorColor = colorResource(id = R.color.neutral_primary),
                            unfocusedIndicatorColor = colorResource(id = R.color.state_blue_40),
                            focusedLabelColor = colorResource(id = R.color.neutral_primary)
                        ),
                    )
                    // Billing address heading, styled identically to the payment method title
                    // above.
                    Text(
                        text = stringResource(R.string.setup_payment_billing_address_title),
                        modifier = Modifier.padding(top = 8.dp),
                        color = MaterialTheme.colorScheme.primary,
                        fontSize = MaterialTheme.typography.labelLarge.fontSize,
                        fontWeight = FontWeight.Bold,
                        fontFamily = roboto_regular,
                        lineHeight = MaterialTheme.typography.labelLarge.lineHeight,
                    )

                    // Secondary line under the billing heading, matching the card section's
                    // subtext style.
                    Text(
                        text = stringResource(R.string.setup_payment_billing_address_subtext),
                        color = MaterialTheme.colorScheme.tertiary,
                    )

                    // First street line, bound to viewModel.street1 and updated only through
                    // Street1Changed. ImeAction.Default lets the keyboard choose its action button
                    // rather than forcing Next.
                    OutlinedTextField(
                        value = viewModel.street1.value,
                        onValueChange = {
                            Street1Changed(viewModel)(it)
                        },
                        modifier = Modifier
                            .fillMaxWidth(),
                        label = {
                            Text(
                                text = "Street address",
                                modifier = Modifier
                            )
                        },
                        keyboardOptions = KeyboardOptions(
                            capitalization = KeyboardCapitalization.Words,
                            imeAction = ImeAction.Default
                        ),
                        singleLine = true,
                        shape = RoundedCornerShape(6.dp),
                        colors = TextFieldDefaults.colors(
                            focusedTextColor = Color.Black,
                            unfocusedTextColor = colorResource(id = R.color.neutral_primary),
                            focusedContainerColor = Color.White,
                            unfocusedContainerColor = Color.White,
                            disabledContainerColor = Color.White,
                            cursorColor = colorResource(id = R.color.neutral_primary),
                            focusedIndicatorColor = colorResource(id = R.color.neutral_primary),
                            unfocusedIndicatorColor = colorResource(id = R.color.state_blue_40),
                            focusedLabelColor = colorResource(id = R.color.neutral_primary)
                        ),
                    )
                    // Second address line, bound to viewModel.street2 and updated through
                    // Street2Changed. It follows the same pattern as the first line, so the view
                    // model decides whether an empty value is acceptable.
                    OutlinedTextField(
                        value = viewModel.street2.value,
                        onValueChange = { it ->
                            Street2Changed(viewModel)(it)
                        },
                        modifier = Modifier
                            .fillMaxWidth(),
                        label = {
                            Text(
                                text = "Apartment, suite, unit, etc.",
                                modifier = Modifier
                            )
                        },
                        keyboardOptions = KeyboardOptions(
                            capitalization = KeyboardCapitalization.Words,
                            imeAction = ImeAction.Default
                        ),
                        singleLine = true,
                        shape = RoundedCornerShape(6.dp),
                        colors = TextFieldDefaults.colors(
                            focusedTextColor = Color.Black,
                            unfocusedTextColor = colorResource(id = R.color.neutral_primary),
                            focusedContainerColor = Color.White,
                            unfocusedContainerColor = Color.White,
                            disabledContainerColor = Color.White,
                            cursorColor = colorResource(id = R.color.neutral_primary),
                            focusedIndicatorColor = colorResource(id = R.color.neutral_primary),
                            unfocusedIndicatorColor = colorResource(id = R.color.state_blue_40),
                            focusedLabelColor = colorResource(id = R.color.neutral_primary)
                        ),
                    )
                    // City field, bound to viewModel.city and updated through CityChanged, with
                    // word capitalization offered by the keyboard.
                    OutlinedTextField(
                        value = viewModel.city.value,
                        onValueChange = { it ->
                            CityChanged(viewModel)(it)
                        },
                        modifier = Modifier
                            .fillMaxWidth(),
                        label = {
                            Text(
                                text = "City",
                                modifier = Modifier
                            )
                        },
                        keyboardOptions = KeyboardOptions(
                            capitalization = KeyboardCapitalization.Words,
                            imeAction = ImeAction.Default
                        ),
                        singleLine = true,
                        shape = RoundedCornerShape(6.dp),
                        colors = TextFieldDefaults.colors(
                            focusedTextColor = Color.Black,
                            unfocusedTextColor = colorResource(id = R.color.neutral_primary),
                            focusedContainerColor = Color.White,
                            unfocusedContainerColor = Color.White,
                            disabledContainerColor = Color.White,
                            cursorColor = colorResource(id = R.color.neutral_primary),
                            focusedIndicatorColor = colorResource(id = R.color.neutral_primary),
                            unfocusedIndicatorColor = colorResource(id = R.color.state_blue_40),
                            focusedLabelColor = colorResource(id = R.color.neutral_primary)
                        ),
                    )
                    // Overrides the theme's shapes for this subtree only, setting all five size
                    // classes to 16 dp corners. Components inside that take their shape from the
                    // theme, such as the dropdown menu surface, get rounded 16 dp corners. The
                    // text field keeps its explicit 6 dp shape.
                    MaterialTheme(
                        shapes = MaterialTheme.shapes.copy(
                            extraSmall = RoundedCornerShape(16.dp),
                            small = RoundedCornerShape(16.dp),
                            medium = RoundedCornerShape(16.dp),
                            large = RoundedCornerShape(16.dp),
                            extraLarge = RoundedCornerShape(16.dp)
                        )
                    ) {
                        // The shared expanded flag drives the open state. A tap on the anchored
                        // field makes the box call onExpandedChange, which flips the flag: false
                        // becomes true on the first tap and back to false on the next.
                        ExposedDropdownMenuBox(
                            modifier = Modifier,
                            expanded = expanded.value,
                            onExpandedChange = { expanded.value = !expanded.value }
                        ) {
                            // The field is read-only and its onValueChange does nothing, so the
                            // state value can change only through a menu selection. menuAnchor
                            // ties the field to the box, so the menu opens beneath it and taps on
                            // it reach onExpandedChange.
                            OutlinedTextField(
                                value = viewModel.state.value,
                                onValueChange = { },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .menuAnchor(),
                                readOnly = true,
                                label = {
                                    if(viewModel.state.value.toString().isNullOrEmpty()){
                                        // Chosen while the current state text is empty, so an
                                        // unset state shows a prompt instead of a field name.
                                        Text(
                                            text = "Select",
                                            modifier = Modifier
                                        )
                                    }
                                    else{
                                        // Shown once any state text is present; e.g. after a state
                                        // is selected, the label switches from Select to State.
                                        Text(
                                            text = "State",
                                            modifier = Modifier
                                        )
                                    }
                                },
                                shape = RoundedCornerShape(6.dp),
                                colors = ExposedDropdownMenuDefaults.outlinedTextFieldColors(
                                    cursorColor = Color.Black,
                                    focusedBorderColor = Color.Black,
                                    unfocusedBorderColor = colorResource(id = R.color.neutral_primary),
                                    disabledTextColor = Color.Gray
                                ),
                                trailingIcon = {
                                    Icon(
                                        Icons.Filled.KeyboardArrowDown,
                                        contentDescription = "Arrow Down",
                                        modifier = Modifier
                                            .padding(4.dp)
                                            .clickable {
                                                // The arrow icon has its own click handler that
                                                // flips the same flag. A tap on the icon toggles the
                                                // menu just as a tap on the field does.
                                                expanded.value = !expanded.value
                                            },
                                        tint = Color.Black
                                    )
                                }
                            )
                            // Dismissing the menu, for example by tapping outside it, sets
                            // expanded to false rather than toggling it, so a dismiss can never
                            // reopen the menu.
                            ExposedDropdownMenu(
                                expanded = expanded.value,
                                onDismissRequest = { expanded.value = false },
                                modifier = Modifier.background(Color.White)
                            ) {
                                // One menu item is built per entry of statesArray, in array order.
                                // A click passes the view model, the tapped name, its position
                                // from indexOf and the expanded state to SelectStateItem and
                                // invokes it with no arguments. Closing the menu after a pick is
                                // left to that object, since this lambda does not touch expanded
                                // itself.
                                statesArray.forEach { selectedOption ->
                                    DropdownMenuItem(
                                        text = {
                                            Text(
                                                text = selectedOption, fontSize = 12.sp
                                            )
                                        },
                                        onClick = {
                                            SelectStateItem(viewModel, selectedOption, statesArray.indexOf(selectedOption), expanded)()
                                        },
                                        contentPadding = ExposedDropdownMenuDefaults.ItemContentPadding,
                                    )
                                    // Draws a divider after every item except the last. For an
                                    // array of three distinct names, indexes 0 and 1 satisfy index
                                    // < 2 and get a divider, while index 2 does not.
                                    if (statesArray.indexOf(selectedOption) < statesArray.size - 1) {
                                        // Uses the Material default divider thickness and color,
                                        // so the menu follows theme changes without extra settings
                                        // here.
                                        HorizontalDivider(
                                            thickness = DividerDefaults.Thickness,
                                            color = DividerDefaults.color
                                        )
                                    }
                                }
                            }
                        }
                    }
                    // Zip field, bound to viewModel.zip and updated through ZipCodeChanged. The
                    // numeric keyboard type only changes the soft keyboard layout and does not
                    // filter pasted or hardware-keyboard input, so any validation belongs to the
                    // handler.
                    OutlinedTextField(
                        value = viewModel.zip.value,
                        onValueChange = { it ->
                            ZipCodeChanged(viewModel)(it)
                        },
                        modifier = Modifier
                            .fillMaxWidth(),
                        label = {
                            Text(
                                text = "Zip code",
                                modifier = Modifier
                            )
                        },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Number,
                            imeAction = ImeAction.Next
                        ),
                        singleLine = true,
                        shape = RoundedCornerShape(6.dp),
                        colors = TextFieldDefaults.colors(
                            focusedTextColor = Color.Black,
                            unfocusedTextColor = colorResource(id = R.color.neutral_primary),
                            focusedContainerColor = Color.White,
                            unfocusedContainerColor = Color.White,
                            disabledContainerColor = Color.White,
                            cursorColor = colorResource(id = R.color.neutral_primary),
                            focusedIndicatorColor = colorResource(id = R.color.neutral_primary),
                            unfocusedIndicatorColor = colorResource(id = R.color.state_blue_40),
                            focusedLabelColor = colorResource(id = R.color.neutral_primary)
                        ),
                    )
                    // The second argument is true only when enableNextButton is true and no
                    // submission is in progress. For example, enableNextButton true with
                    // submitting true gives false, and both false also gives false. The third
                    // argument receives the raw submitting flag, so both arguments follow the
                    // state on each recomposition.
                    val enableSubmit =
                        Button(stringResource(R.string.submit_button),
                            viewModel.enableNextButton.value && !submitting.value,
                            submitting.value)
                    // PrimaryButton draws the button and receives the click lambda.
                    enableSubmit.PrimaryButton({
                        // The click lambda builds a fresh submitFormAction from the view model,
                        // the socket view model, the abbreviation array and the hidden web view,
                        // then invokes it at once. The form values it uses are the ones held in
                        // the view model at that moment.
                        submitFormAction(viewModel, webSocketViewModel, statesAbbreviationArray, hiddenWebView)()
                    })
                }
            }
            // The dialog exists only while submitError is true. Hiding it again depends on code
            // elsewhere resetting that state, because nothing in this screen writes submitError.
            if (submitError.value) {
                // The painter is resolved here, inside the same composable scope, and passed to
                // the dialog as its icon.
                val icon = painterResource(id = R.drawable.ic_payment_submit)
                // Arguments are positional after the icon: one lambda, four strings for the title,
                // subtitle, try-again and cancel texts, then an EmitClosePaymentMethods built from
                // actionEmitter, and a final false flag. Which button triggers which callback is
                // decided inside ConfirmationDialog.
                ConfirmationDialog(
                    icon = icon,
                    {
                        // The first callback hands both caller-held field states and the view
                        // model to ClearPaymentFieldsAndCancel and invokes it immediately, so it
                        // can reset the card number and expiry text stored outside the view model
                        // as well as the view model's own fields.
                        ClearPaymentFieldsAndCancel(cardFieldValue, dateFieldValue, viewModel)()
                    },
                    stringResource(R.string.payment_failed),
                    stringResource(R.string.payment_submit_error_subtitle),
                    stringResource(R.string.try_again),
                    stringResource(R.string.cancel),
                    EmitClosePaymentMethods(actionEmitter),
                    false,
                )
            }
        }
    }
}
