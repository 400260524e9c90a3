/*
 * Collects a new payment card and billing address in Jetpack Compose, submits it, and runs a 3-D
 * Secure check through the Cardinal mobile SDK. The outer screen overload watches view-model and
 * socket state flows. It finishes the activity once closing is signalled, starts SDK setup when
 * init3DSFlow turns true, runs the challenge when is3DSChallengeRequired turns true, hands
 * snackbar value 1 to handlePaymentCompleted and forwards each socket payment status; it then
 * hosts the form overload inside ComposeLayout. The form formats card and expiry input in local
 * state, writes the other fields straight into view-model state and calls isFormValid after each
 * edit. Submit copies the card number and state index into the view model before submitForm builds
 * PaymentFormData and calls addPaymentToFiserv. The view model's submitting flag disables the
 * button and shows the loading animation; it is set at submit and in the SDK helpers and cleared
 * on their error paths.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ScaffoldState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.miretra.tenfour.R
import com.miretra.tenfour.base.LoadingAnimation
import com.miretra.tenfour.base.OutlinedTextFieldColors
import com.miretra.tenfour.base.TopAppBar
import com.miretra.tenfour.base.UIAction
import com.miretra.tenfour.base.WexScaffold
import com.miretra.tenfour.network.WebSocketViewModel
import com.miretra.tenfour.ui.addpaymentmethod.data.CardType
import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel
import com.miretra.tenfour.ui.login.view.ConfirmationDialog
import com.miretra.tenfour.ui.roboto_regular
import com.miretra.wexbuttons.Button
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import com.cardinalcommerce.cardinalmobilesdk.Cardinal
import com.cardinalcommerce.cardinalmobilesdk.enums.CCADatabase
import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalEnvironment
import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalRenderType
import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalUiType
import com.cardinalcommerce.cardinalmobilesdk.models.CardinalActionCode
import com.cardinalcommerce.cardinalmobilesdk.models.CardinalConfigurationParameters
import com.cardinalcommerce.cardinalmobilesdk.models.ValidateResponse
import com.cardinalcommerce.cardinalmobilesdk.services.CardinalInitService
import com.cardinalcommerce.cardinalmobilesdk.services.CardinalValidateReceiver
import com.cardinalcommerce.shared.models.enums.ButtonType
import com.cardinalcommerce.shared.userinterfaces.ButtonCustomization
import com.cardinalcommerce.shared.userinterfaces.LabelCustomization
import com.cardinalcommerce.shared.userinterfaces.TextBoxCustomization
import com.cardinalcommerce.shared.userinterfaces.ToolbarCustomization
import com.cardinalcommerce.shared.userinterfaces.UiCustomization
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.miretra.tenfour.base.AnalyticsManager
import com.miretra.tenfour.base.ComposeLayout
import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.ui.addpaymentmethod.data.ErrorCodeDictionary
import com.miretra.tenfour.utils.UtilityMethods
import kotlinx.coroutines.launch
import org.json.JSONArray

/**
 * Form body of the screen. Card number and expiry live in local remembered TextFieldValue state,
 * so each edit can rewrite the text and move the cursor. Name, CVV, address, state and zip are
 * written straight into view-model state. Every handler ends by calling viewModel.isFormValid(),
 * and the submit button reads enableNextButton and submitting, so validity is recomputed after
 * each keystroke or pick.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddPaymentMethodFiservScreen(
    viewModel: PaymentManagementViewModel,
    webSocketViewModel: WebSocketViewModel,
    actionEmitter: (UIAction) -> Unit,
) {

    // Held here rather than in the view model; its text reaches viewModel.cardNumber only when
    // submitClicked runs. The remember has no key, so the value survives recomposition but starts
    // empty again if this composable leaves composition.
    val cardFieldValue = remember { mutableStateOf(TextFieldValue("")) }
    // Starts empty each time the form enters composition. The expiry handler below rewrites it on
    // every accepted edit, and dismissConfirmation receives it so the error dialog's OK can clear
    // it.
    val dateFieldValue = remember { mutableStateOf(TextFieldValue("")) }

    // Remembered so the scaffold keeps the same state object across recompositions.
    val scaffoldState: ScaffoldState = rememberScaffoldState()
    // Open flag of the state dropdown. Tapping the field toggles it; dismissing the menu or
    // picking a state sets it false.
    var expanded by remember { mutableStateOf(false) }
    val context = LocalContext.current
    // A non-null value shows the error dialog at the bottom of the form. Both dialog buttons set
    // it back to null, which hides the dialog.
    val submitErrorDetail = viewModel.submitErrorDetail.collectAsState()

    // While true, the submit button is disabled and shows its loading look, and the loading
    // animation covers the form, so a second submit cannot start mid-request.
    val submitting = viewModel.submitting.collectAsState()

    // Parallel to statesArray. submitClicked finds the chosen name's position in statesArray, and
    // submitForm reads the abbreviation at that same position, so both arrays must keep the same
    // length and order; a name at position 4 is sent as the abbreviation at position 4.
    val stateAbbreviationArray : kotlin.Array<String> = stringArrayResource(id = R.array.com_tenfour_card_detail_states_abbreviations)
    // Full state names shown in the dropdown and stored in viewModel.state when picked.
    val statesArray : kotlin.Array<String> = stringArrayResource(id = R.array.com_tenfour_card_detail_states)

    // The scaffold's content lambda receives inner padding. The column applies it before its own
    // margins, so the form clears the top bar.
    WexScaffold(
        scaffoldState = scaffoldState,
        topBar = {
            if (viewModel.fromDialog.value) {
                // Opened from a dialog: shouldShowTopBarElements gets a lambda that returns false,
                // so the bar is told to hide its extra elements.
                TopAppBar(
                    actionEventEmitter = actionEmitter,
                    title = viewModel.topBarTitle.value,
                    shouldShowTopBarElements = { false }
                )
            } else {
                // Normal entry: shouldShowTopBarElements keeps its default.
                TopAppBar(
                    actionEventEmitter = actionEmitter,
                    title = viewModel.topBarTitle.value,
                )
            }
        },
        content = { it ->
            Column(
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top,
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .padding(it)
                    .padding(start = 16.dp, top = 12.dp, end = 16.dp)
                    .imePadding()
                    .fillMaxHeight(1f)
            ) {
                // The enclosing column scrolls vertically and applies imePadding, so fields near
                // the bottom can be scrolled above the on-screen keyboard; this row only holds the
                // inner column.
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier
                ) {

                    // Stacks every field, label and the submit button with 8dp gaps, and
                    // fillMaxWidth lets each field stretch across the form.
                    Column(
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        modifier = Modifier
                            .fillMaxWidth()
                    ) {
                        // The label is chosen on each composition: a literal when useFiserv() is
                        // true, otherwise the string resource.
                        val paymentMethodLabel = if(viewModel.useFiserv())
                            "Payment method:"
                        else
                            stringResource(id = R.string.payment_method)

                        // Section heading in the primary colour at bold labelLarge size, matching
                        // the billing heading further down.
                        Text(
                            text = paymentMethodLabel,
                            color = MaterialTheme.colorScheme.primary,
                            fontSize = MaterialTheme.typography.labelLarge.fontSize,
                            fontFamily = roboto_regular,
                            fontWeight = FontWeight.Bold,
                            lineHeight = MaterialTheme.typography.labelLarge.lineHeight,
                            modifier = Modifier
                                .padding(top = 8.dp)
                        )
                        // Helper line under the heading, in the tertiary colour.
                        Text(text = stringResource(id = R.string.setup_payment_payment_method_subtext), color = MaterialTheme.colorScheme.tertiary)

                        // The name on card is stored exactly as typed, with no trimming or
                        // filtering; Words capitalization only asks the keyboard to capitalise
                        // each word. This text also goes into the support email subject.
                        OutlinedTextField(
                            value = viewModel.nameOnCard.value,
                            onValueChange = {
                                viewModel.nameOnCard.value = it

                                viewModel.isFormValid()
                            },
                            keyboardOptions = KeyboardOptions(
                                capitalization = KeyboardCapitalization.Words,
                                keyboardType = KeyboardType.Text),
                            singleLine = true,
                            label = { Text(text = "Name as it appears on card") },
                            shape = RoundedCornerShape(6.dp),

                            modifier = Modifier
                                .fillMaxWidth(),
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

                        // Card number field. Its value is the local cardFieldValue, shown in
                        // groups of four digits, or one digit per group for a 15-digit fuel
                        // number; the trailing icon follows viewModel.cardType.
                        OutlinedTextField(
                            value = cardFieldValue.value,
                            label = {
                                Text(
                                    text = "**** **** **** ****"
                                )
                            },
                            trailingIcon = {
                                when (viewModel.cardType.value) {
                                    // Each card type maps to its own brand icon. Unknown and None
                                    // share the generic payment icon, and FuelMaster shows no icon
                                    // at all.
                                    CardType.Fuel -> {Image(painterResource(id = R.drawable.ic_fuel_16), contentDescription = "")}
                                    CardType.Visa -> {Image(painterResource(id = R.drawable.ic_visa_card), contentDescription = "")}
                                    CardType.AmEx -> {Image(painterResource(id = R.drawable.ic_amex_card), contentDescription = "")}
                                    CardType.MasterCard -> {Image(painterResource(id = R.drawable.ic_master_card), contentDescription = "")}
                                    CardType.Unknown -> {Image(painterResource(id = R.drawable.ic_payment), contentDescription = "")}
                                    CardType.Discover -> {Image(painterResource(id = R.drawable.ic_discover_card), contentDescription = "")}
                                    CardType.JCB -> {Image(painterResource(id = R.drawable.ic_jcb), contentDescription = "")}
                                    CardType.FuelMaster -> {}
                                    CardType.None -> {Image(painterResource(id = R.drawable.ic_payment), contentDescription = "")}
                                }
                            },
                            onValueChange = { field: TextFieldValue ->
                                val inputString = field.text
                                if (field.text.isNullOrEmpty()) {
                                    // An empty field resets card, expiry, date-selection and CVV
                                    // validity and clears the CVV, because the CVV length rule
                                    // depends on the card type. Empty input also passes the digit
                                    // check below, so the field is rewritten as empty and validity
                                    // is recomputed a second time.
                                    viewModel.isCardValid.value = false
                                    viewModel.isExpirationDateValid.value = false
                                    viewModel.isDateSelected.value = false
                                    viewModel.isCvvValid.value = false
                                    viewModel.cvv.value = ""

                                    viewModel.isFormValid()
                                }
                                val digitCount = inputString.count { it in '0'..'9' }
                                if (digitCount <= 16) {
                                    // The limit counts the digits, not the spaces left by earlier
                                    // formatting. Longer input is dropped and the field keeps its
                                    // previous value. Letters are uppercased and then filtered out,
                                    // so only 0-9 survive.
                                    val combinedString = inputString.uppercase()
                                    // Keeps only the digits and regroups them in fours with one
                                    // space between groups, so typed or pasted spacing does not
                                    // matter: 4111111111111111 becomes 4111 1111 1111 1111, 19
                                    // characters.
                                    val alphaNumericString = combinedString
                                        .filter { it in '0'..'9' }
                                        .chunked(4)
                                        .joinToString(" ")

                                    // Sixteen digits format to exactly 19 characters, so any input
                                    // that passed the digit limit also meets this bound.
                                    if (alphaNumericString.length <= 19) {
                                        // The cursor moves to the end of the new text, so it stays
                                        // after the last digit when spaces are inserted.
                                        cardFieldValue.value = field.copy(
                                            text = alphaNumericString,
                                            selection = TextRange(alphaNumericString.length)
                                        )

                                        // When the previous number was complete, cardType is reset
                                        // to None before the new input is checked. Changing a
                                        // finished number therefore drops the brand icon, and the
                                        // 16-digit rule below applies.
                                        if (viewModel.isCardValid.value) {
                                            viewModel.cardType.value = CardType.None
                                        }

                                        // A 15-digit number starting with 7 is shown one digit per
                                        // group instead: cardNumberFormatter with mask "# # "
                                        // turns 712345678901234 into 7 1 2 3 4 5 6 7 8 9 0 1 2 3
                                        // 4. The selection is copied from the value just set, so
                                        // it keeps the offset of the four-digit grouping.
                                        if (hasFuelFifteenCard(field.text)) {
                                            val formattedText = cardNumberFormatter(field.text, "# # ")
                                            cardFieldValue.value = cardFieldValue.value.copy(
                                                selection = cardFieldValue.value.selection,
                                                text = formattedText
                                            )
                                        }


                                        // Validity is cleared here and recomputed from the
                                        // current input on every accepted edit.
                                        viewModel.isCardValid.value = false
                                        // The flag was set false on the line above, so isValid is
                                        // false here and the checks below run on every accepted
                                        // edit.
                                        val isValid = viewModel.isCardValid.value
                                        if (!isValid) {
                                            // Every type other than JCB and AmEx, including None,
                                            // Unknown and Fuel, is valid only at exactly 16
                                            // digits.
                                            if (viewModel.cardType.value != CardType.JCB &&
                                                viewModel.cardType.value != CardType.AmEx) {

                                                val isLength16 = digitCount == 16

                                                if (isLength16) {
                                                    viewModel.isCardValid.value = true
                                                }
                                            }

                                            if (viewModel.cardType.value == CardType.JCB) {
                                                // A JCB card is accepted at exactly 15 digits.
                                                val isLength15 = digitCount == 15

                                                if (isLength15) {
                                                    viewModel.isCardValid.value = true
                                                }
                                            }

                                            // AmEx is checked on the raw field text, spaces
                                            // included, rather than on the digit count. Typing 15
                                            // digits one at a time gives 1234 5678 9012 34 plus
                                            // one digit, 18 characters, so it passes; the same 15
                                            // digits pasted with no spaces are 15 characters and
                                            // do not.
                                            if (viewModel.cardType.value == CardType.AmEx) {
                                                val isLength18 = (field.text.length) == 18

                                                if (isLength18) {
                                                    viewModel.isCardValid.value = true
                                                }
                                            }
                                        }

                                        // Runs after the card flag is settled, so the form check
                                        // sees the new value.
                                        viewModel.isFormValid()
                                    }
                                }
                            },
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Number,
                                imeAction = ImeAction.Next),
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
                            modifier = Modifier
                                .fillMaxWidth()
                        )

                        // Expiry field. The digits of the input are formatted, so the spaces or
                        // " / " of the shown text don't stop the next keystroke.
                        OutlinedTextField(
                            value = dateFieldValue.value,
                            label = { Text(text = "MM/YY") },
                            onValueChange = { inputStringField: TextFieldValue ->
                                val inputString = inputStringField.text.filter { it in '0'..'9' }
                                if (inputStringField.text.isNullOrEmpty()) {
                                    // Clearing the expiry also wipes the CVV. An empty string then
                                    // fails the check below, so nothing else runs.
                                    viewModel.isExpirationDateValid.value = false
                                    // Replacing the whole value also resets the selection to the
                                    // start.
                                    dateFieldValue.value = TextFieldValue("")
                                    viewModel.cvv.value = ""

                                    viewModel.isFormValid()
                                }

                                if (inputString.isNotEmpty()) {
                                    // A first digit of 2 to 9 cannot begin a two-digit month, so
                                    // digits are spaced singly with no slash: 325 shows as 3 2 5.
                                    // Up to four digits fit in 7 characters; a fifth gives 9, and
                                    // the edit is dropped. Input with no digits at all, such as a
                                    // lone decimal point from the Decimal keyboard, matches
                                    // neither branch and leaves the field unchanged.
                                    if (inputString[0].digitToInt() > 1) {
                                        val alphaNumericString = inputString
                                            .filter { it in '0'..'9' }
                                            .chunked(1)
                                            .joinToString(" ")

                                        if (alphaNumericString.length <= 7) {
                                            dateFieldValue.value = inputStringField.copy(
                                                text = alphaNumericString,
                                                selection = TextRange(alphaNumericString.length)
                                            )

                                            // isDateValid receives the raw text the keyboard
                                            // produced, not the spaced form just shown.
                                            viewModel.isExpirationDateValid.value =
                                                viewModel.isDateValid(inputStringField.text)

                                            viewModel.isFormValid()
                                        }
                                    } else {
                                        // A first digit of 0 or 1 starts a month, so digits are
                                        // paired and joined with " / ": 1225 becomes 12 / 25,
                                        // exactly 7 characters, and 122 becomes 12 / 2. A fifth
                                        // digit gives 12 / 25 / 5, 11 characters, and the edit is
                                        // dropped.
                                        val alphaNumericString = inputString
                                            .filter { it in '0'..'9' }
                                            .chunked(2)
                                            .joinToString(" / ")

                                        if (alphaNumericString.length <= 7) {
                                            // Special case: a full date replaced by another full
                                            // date that differs in the final year digit, such as
                                            // 12 / 25 becoming 12 / 26. The field is cut back to
                                            // its first five characters, 12 / , so the year must
                                            // be typed again.
                                            if (alphaNumericString.length == 7 && dateFieldValue.value.text.length == 7 &&
                                                alphaNumericString[6] != dateFieldValue.value.text[6]) {

                                                dateFieldValue.value =
                                                    inputStringField.copy(
                                                        text = alphaNumericString.substring(0,5),
                                                        selection = TextRange(alphaNumericString.substring(0,5).length)
                                                    )

                                                // Here validation reads the shortened text just
                                                // stored, not the keyboard's input.
                                                viewModel.isExpirationDateValid.value =
                                                    viewModel.isDateValid(dateFieldValue.value.text)

                                                viewModel.isFormValid()
                                            } else {
                                                // Normal case: the formatted text is shown with the
                                                // cursor at its end.
                                                dateFieldValue.value =
                                                    inputStringField.copy(
                                                        text = alphaNumericString,
                                                        selection = TextRange(alphaNumericString.length)
                                                    )

                                                // As in the single-digit branch, isDateValid gets
                                                // the unformatted text from the keyboard.
                                                viewModel.isExpirationDateValid.value =
                                                    viewModel.isDateValid(inputStringField.text)

                                                viewModel.isFormValid()
                                            }
                                        }
                                    }
                                }
                            },
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Decimal,
                                imeAction = ImeAction.Next),
                            singleLine = true,
                            modifier = Modifier
                                .fillMaxWidth(),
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

                        // The CVV is valid at exactly three characters, or four for AmEx. The error outline appears
                        // only for one or two characters, so an empty field or a longer value is
                        // not flagged.
                        OutlinedTextField(
                            value = viewModel.cvv.value,
                            onValueChange = {
                                viewModel.cvv.value = it
                                viewModel.isCvvValid.value = viewModel.cvv.value.length ==
                                    (if (viewModel.cardType.value == CardType.AmEx) 4 else 3)
                                viewModel.isFormValid()
                                            },
                            label = {},
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Number,
                                imeAction = ImeAction.Next),
                            singleLine = true,
                            isError = viewModel.cvv.value.isNotEmpty() && viewModel.cvv.value.length < 3,
                            shape = RoundedCornerShape(6.dp),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 8.dp),
                            colors = OutlinedTextFieldColors(),
                        )

                        // Billing section heading, styled like the payment heading above.
                        Text(
                            text = stringResource(id = R.string.setup_payment_billing_address_title),
                            color = MaterialTheme.colorScheme.primary,
                            fontSize = MaterialTheme.typography.labelLarge.fontSize,
                            fontFamily = roboto_regular,
                            fontWeight = FontWeight.Bold,
                            lineHeight = MaterialTheme.typography.labelLarge.lineHeight,
                            modifier = Modifier
                                .padding(top = 8.dp)
                        )
                        Text(text = stringResource(id = R.string.setup_payment_billing_address_subtext), color = MaterialTheme.colorScheme.tertiary)

                        // Street, second street line and city all store their text unchanged and
                        // rerun isFormValid; nothing here limits length or characters.
                        OutlinedTextField(
                            value = viewModel.street1.value,
                            onValueChange = {
                                viewModel.street1.value = it
                                viewModel.isFormValid()
                            },
                            keyboardOptions = KeyboardOptions(
                                capitalization = KeyboardCapitalization.Words,
                                keyboardType = KeyboardType.Text),
                            singleLine = true,
                            shape = RoundedCornerShape(6.dp),
                            modifier = Modifier
                                .fillMaxWidth(),
                            label = {},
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

                        OutlinedTextField(
                            value = viewModel.street2.value,
                            onValueChange = {
                                viewModel.street2.value = it
                                viewModel.isFormValid()
                            },
                            keyboardOptions = KeyboardOptions(
                                capitalization = KeyboardCapitalization.Words,
                                keyboardType = KeyboardType.Text),
                            singleLine = true,
                            shape = RoundedCornerShape(6.dp),
                            modifier = Modifier
                                .fillMaxWidth(),
                            label = {},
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

                        // City is kept as typed, like the street lines.
                        OutlinedTextField(
                            value = viewModel.city.value,
                            onValueChange = {
                                viewModel.city.value = it
                                viewModel.isFormValid()
                            },
                            keyboardOptions = KeyboardOptions(
                                capitalization = KeyboardCapitalization.Words,
                                keyboardType = KeyboardType.Text),
                            singleLine = true,
                            shape = RoundedCornerShape(6.dp),
                            label = {},
                            modifier = Modifier
                                .fillMaxWidth(),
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


                        // Overrides every theme shape size with 16dp corners for the dropdown
                        // only. Components inside that take their shape from the theme, such as
                        // the menu popup and the state field (which passes no shape), are rounded;
                        // the rest of the form keeps the outer theme.
                        MaterialTheme(shapes = MaterialTheme
                            .shapes
                            .copy(
                                extraSmall = RoundedCornerShape(16.dp),
                                small = RoundedCornerShape(16.dp),
                                medium = RoundedCornerShape(16.dp),
                                large = RoundedCornerShape(16.dp),
                                extraLarge = RoundedCornerShape(16.dp)
                            )) {

                            // Tapping the anchored field flips expanded, and the white background
                            // matches the other fields.
                            ExposedDropdownMenuBox(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(Color.White),
                                expanded = expanded,
                                onExpandedChange = { expanded = !expanded })
                            {
                                // Read-only, with onValueChange ignored, so the state can only be
                                // set by picking a menu item. It shows the full name held in
                                // viewModel.state, and the placeholder appears while that value is
                                // empty.
                                OutlinedTextField(
                                    value = viewModel.state.value,
                                    onValueChange = {},
                                    readOnly = true,
                                    placeholder = { Text(text = "State") },
                                    label = {},
                                    trailingIcon = {},
                                    // The menu opens from its anchor.
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .menuAnchor()
                                        .background(Color.White),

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
                                // Shows one item per state name while expanded; a tap outside
                                // calls onDismissRequest and closes it.
                                ExposedDropdownMenu(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .background(Color.White),
                                    expanded = expanded,
                                    onDismissRequest = { expanded = false }) {
                                    // Picking a state closes the menu, stores the full name in the
                                    // view model and revalidates; the name is turned into a
                                    // position only at submit.
                                    statesArray.forEach { selectedState ->
                                        DropdownMenuItem(
                                            onClick = {
                                                expanded = false
                                                viewModel.state.value = selectedState
                                                viewModel.isFormValid()
                                            },
                                            text = { Text(text = selectedState) },
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .background(Color.White)
                                        )
                                    }
                                }
                            }
                        }

                        // Zip is stored as typed. The Number keyboard is only a hint, so other
                        // characters can still arrive, and they are not filtered.
                        OutlinedTextField(
                            value = viewModel.zip.value,
                            onValueChange = {
                                viewModel.zip.value = it
                                viewModel.isFormValid()
                            },
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Number,
                                imeAction = ImeAction.Next),
                            singleLine = true,
                            shape = RoundedCornerShape(6.dp),
                            modifier = Modifier
                                .fillMaxWidth(),
                            label = {},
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

                        // Enabled only when the view model's enableNextButton is set and no submit
                        // is running, which blocks a double tap during a request; isLoading shows
                        // the same submitting state on the button.
                        Button(
                            text = stringResource(id = R.string.submit_button),
                            enabled = viewModel.enableNextButton.value && !submitting.value,
                            isLoading = submitting.value
                        ).PrimaryButton(onClick = {
                            submitClicked(viewModel,webSocketViewModel,stateAbbreviationArray, statesArray, cardFieldValue)
                        })
                    }
                }

                // Shown whenever a submit error is present. OK calls dismissConfirmation, and the
                // second button, labelled from R.string.email_us, calls emailUs; each first clears
                // submitErrorDetail, which removes the dialog on the next recomposition.
                submitErrorDetail.value?.let { error ->

                    ConfirmationDialog(
                        icon = painterResource(id = R.drawable.ic_payment_submit),
                        onConfirm = {
                            dismissConfirmation(
                                cardFieldValue,
                                dateFieldValue,
                                viewModel
                                )
                        },
                        title = error.title,
                        subTitle = error.message,
                        confirmText = stringResource(id = R.string.ok),
                        dismissText = stringResource(R.string.email_us),
                        onDismiss = {
                            emailUs(error, actionEmitter, context,viewModel)
                        },
                        isOutlineButton = false)
                }
            }
            LoadingAnimation(showProgress = submitting.value)
        })
}

/**
 * Screen for adding a payment method through Fiserv
 */
@Composable
fun AddPaymentMethodFiservScreen(
    viewModel: PaymentManagementViewModel,
    sendNavigationAction: (NavigationAction) -> Unit,
    origin: AddPaymentOrigin,
    webSocketViewModel: WebSocketViewModel
) {
    // SystemUiController for setting system bars color
    val systemUiController = rememberSystemUiController()

    // Set status bar color
    systemUiController.setStatusBarColor(color = colorResource(R.color.neutral_grey_03))

    // Get the current context to use it throughout the UI code
    val context = LocalContext.current

    // State variable signalling that the screen should be closed
    val closePeymentMethods = viewModel.closePeymentMethods.collectAsState()

    // State variable indicating whether a submission is in progress
    val submitting = viewModel.submitting.collectAsState()

    // State variable for submitError detail
    val submitErrorDetail = viewModel.submitErrorDetail.collectAsState()

    // State variable representing the payment status
    val paymentStatus = webSocketViewModel.paymentStatus.collectAsState()

    // State variable for showing a Snackbar message
    val showSnackbar = viewModel.snackbarMessage.collectAsState()

    //initCardinal
    val init3DSFlow = viewModel.init3DSFlow.collectAsState()
    // Scope tied to this composable; the completion handler below is launched in it.
    val coroutineScope = rememberCoroutineScope()

    // When this turns true, the effect below starts the 3-D Secure challenge.
    val is3DSChallengeRequired = viewModel.is3DSChallengeRequired.collectAsState()

    // Expanded state used by the form content
    var expanded by remember { mutableStateOf(false) }

    val states = stringArrayResource(R.array.us_states)
    val abbreviationStates = stringArrayResource(R.array.us_state_abbreviations)

    val dateFieldValue = remember {
        mutableStateOf(TextFieldValue(viewModel.expiration.value, selection = TextRange(0)))
    }

    val cardFieldValue = remember {
        mutableStateOf(TextFieldValue(viewModel.cardNumber.value, selection = TextRange(0)))
    }

    // Close the screen once the payment method flow is done
    if (closePeymentMethods.value) {
        // Disable WebSocket connection if it is open
        if (viewModel.isWebSocketEnableForPaymentMethod()) {
            // The socket is opened at submit when isWebSocketEnableForPaymentMethod is true, so it
            // is closed under the same condition before the activity ends.
            webSocketViewModel.openSocketConnection(false)
        }

        // The host must be an AddPaymentActivity when origin is FUEL_CODE and a ComponentActivity
        // otherwise; the cast throws if the context is of another type. Both branches end the
        // activity with finish().
        if (origin == AddPaymentOrigin.FUEL_CODE) {
            (context as AddPaymentActivity).finish()
        } else {
            (context as ComponentActivity).finish()
        }
    }

    // Starts SDK setup when the flag is true. The view-model flag is reset before initCardinalSDK
    // is called, so a later true value starts a new run.
    if (init3DSFlow.value) {
        LaunchedEffect(init3DSFlow.value) {
            viewModel.setInit3DSFlow(false)
            initCardinalSDK(context, viewModel)
        }
    }

    // Challenge effect. validateCardinal needs the context to be an Activity, because it casts it
    // for the SDK. The flag is reset after the call, the reverse of the order in the setup effect.
    if (is3DSChallengeRequired.value) {
        LaunchedEffect(is3DSChallengeRequired.value) {
            validateCardinal(context, viewModel)
            viewModel.set3DSChallengeRequired(false)
        }
    }

    // Only value 1 is handled. LaunchedEffect keyed on Unit runs once while this branch stays in
    // composition; if the value changes and later returns to 1, the branch re-enters composition
    // and the handler runs again.
    when (showSnackbar.value) {
        1 -> {
            LaunchedEffect(key1 = Unit) {
                // handlePaymentCompleted runs in the screen's remembered scope rather than in the
                // effect's own scope. It keeps running if this branch leaves composition and is
                // cancelled only when the screen leaves.
                coroutineScope.launch {
                  handlePaymentCompleted(context, viewModel,origin)
                }
            }
        }
    }

    // Each status the socket reports is handled once, not on every recomposition.
    LaunchedEffect(paymentStatus.value) {
        // The socket view model receives the two outcomes as method references on this view model,
        // onSuccess and onAddPaymentError.
        webSocketViewModel.handlePaymentStatus(viewModel::onSuccess, viewModel::onAddPaymentError)
    }

    // The form overload gets the actionEmitter that ComposeLayout supplies; its top bar and the
    // error dialog's email path use it.
    ComposeLayout(viewModel, sendNavigationAction) { actionEmitter ->
        // The form (top bar, fields, submit, error dialog) is the body overload of this screen.
        AddPaymentMethodFiservScreen(viewModel, webSocketViewModel, actionEmitter)
    }
}

/**
 * Shared submit step. It marks submitting first, so the button locks even when nothing is sent;
 * with a null or blank userIdentifier the function returns without sending and leaves submitting
 * as set.
 */
private fun submitForm(
    viewModel: PaymentManagementViewModel,
    webSocketViewModel: WebSocketViewModel,
    abbreviationStates: Array<String>
) {
    viewModel.setSubmitting(true)
    val userId = viewModel.userIdentifier
    if(!userId.isNullOrBlank()) {
        // Enable WebSocket Connection if it is not open
        if (viewModel.isWebSocketEnableForPaymentMethod()) {
            webSocketViewModel.openSocketConnection(true)
        }
        // streetData holds the state abbreviation. A stateIndex of -1 sends "NA"; any other index
        // sends the abbreviation at that index, so index 4 sends abbreviationStates[4].
        val streetData = if (viewModel.stateIndex.value == -1) "NA" else abbreviationStates[viewModel.stateIndex.value]
        // Arguments are positional, so their order must match the PaymentFormData constructor. The
        // expiry is split at "/": with 12/25, the year becomes 2025 and the month 12, and an
        // expiration with no "/" has no second part, so the lookup throws. Spaces are stripped
        // from the card number, so 4111 1111 1111 1111 and the one-digit-per-group fuel layout
        // both arrive as plain digits.
        val paymentData = PaymentFormData(
            userId,
            viewModel.zip.value,
            streetData,
            viewModel.city.value,
            viewModel.street1.value,
            viewModel.street2.value,
            viewModel.cvv.value,
            "20"+ viewModel.expiration.value.split("/")[1],
            viewModel.expiration.value.split("/")[0],
            viewModel.nameOnCard.value,
            viewModel.cardNumber.value.replace(" ", "")
        )

        /**
         * API which will use the cardNumber value and detects the card's issuing network automatically  */
        val detectCardIssuer = UtilityMethods.detectCardIssuer(viewModel.cardNumber.value)
        // The issuer is detected from the stored card number, spaces included, and stored with
        // setNetwork before the analytics event sends the same value.
        viewModel.setNetwork(detectCardIssuer)
        /**
         * [AnalyticsManager.sendAddCardSubmittedAnalytics] for add card submitted analytics event
         * @param [detectCardIssuer]
         */
        AnalyticsManager.sendAddCardSubmittedAnalytics(detectCardIssuer)

        // No result is returned here. In this file, submitting is cleared again only by the SDK
        // helpers' failure branches and the catch in validateCardinal.
        viewModel.addPaymentToFiserv(paymentData)
    }
}


/**
 * Builds a support email for an add-payment error and hands it to an email app. The body comes
 * from ErrorCodeDictionary.addPaymentEmailBody with the error code and the user's email, phone and
 * carrierId from the view model.
 */
internal fun sendErrorEmail(context: Context, viewModel: PaymentManagementViewModel, errorCode: String) {
    val emailIntent = Intent(Intent.ACTION_SEND).apply {
        // The message/rfc822 type targets apps that handle email messages, so the chooser offers
        // mail clients.
        type = "message/rfc822"
        putExtra(Intent.EXTRA_EMAIL, arrayOf("support@company.example"))
        // The subject carries the name on card as typed in the form.
        putExtra(Intent.EXTRA_SUBJECT, "Support request from ${viewModel.nameOnCard.value}")
        putExtra(
            Intent.EXTRA_TEXT,
            ErrorCodeDictionary.addPaymentEmailBody(
                code = errorCode,
                email = viewModel.userEmail,
                phone = viewModel.userPhone,
                carrierId = viewModel.carrierId,
                context = context
            )
        )
    }

    // resolveActivity returns null when no installed app can take the intent. Checking first
    // avoids the exception startActivity would throw and shows a short toast instead.
    if (emailIntent.resolveActivity(context.packageManager) != null) {
        context.startActivity(emailIntent)
    } else {
        Toast.makeText(context, "No supported email application found on your device", Toast.LENGTH_SHORT).show()
    }
}

/**
 * Configures the Cardinal SDK singleton and starts a session with the view model's JWT. On
 * success, the consumer session id goes to threeDSLookupService; a failed init or a missing JWT
 * clears submitting and reports error code 99 through onError. Submitting is set true first, so
 * the form stays locked while setup runs.
 */
fun initCardinalSDK(context: Context, viewModel: PaymentManagementViewModel) {

    viewModel.setSubmitting(true)
    val cardinal = Cardinal.getInstance()
    val config = CardinalConfigurationParameters()

    // Environment, timeouts, logging and the CCA URL set are passed to the SDK as given; no values
    // are converted here.
    config.environment = CardinalEnvironment.PRODUCTION
    config.requestTimeout = 8000
    config.challengeTimeout = 5
    config.isEnableLogging = true
    config.setCCAUrl(CCADatabase.CGKURLS)

    // Lists every challenge render type the app accepts; the array becomes config.renderType.
    val uiRenderArray = JSONArray()
    uiRenderArray.put(CardinalRenderType.OTP)
    uiRenderArray.put(CardinalRenderType.SINGLE_SELECT)
    uiRenderArray.put(CardinalRenderType.MULTI_SELECT)
    uiRenderArray.put(CardinalRenderType.OOB)
    uiRenderArray.put(CardinalRenderType.HTML)
    config.renderType = uiRenderArray

    // BOTH allows native and HTML challenge screens.
    config.setUiType(CardinalUiType.BOTH)


    // Declares location-data consent as given for every session this config starts.
    config.isLocationDataConsentGiven = true

    // ButtonCustomizaion
    val verifyButtonCustomization = ButtonCustomization()
    // Styling for the challenge screens: colours are hex strings, sizes plain integers, and every
    // font is the same path string. The verify button is the only one given a background colour
    // and a corner radius.
    verifyButtonCustomization.textColor="#ffffff"
    verifyButtonCustomization.backgroundColor="#BF0229"
    verifyButtonCustomization.textFontName = "font/Roboto-Regular.ttf"
    verifyButtonCustomization.cornerRadius = 40
    verifyButtonCustomization.textFontSize = 16

    // The resend button sets text properties only; its background and corners are not set here.
    val resendButtonCustomization = ButtonCustomization()
    resendButtonCustomization.textColor="#161C22"
    resendButtonCustomization.textFontName = "font/Roboto-Regular.ttf"
    resendButtonCustomization.textFontSize = 16

    //ToolbarCutomization
    val toolbar_cutomization = ToolbarCustomization()
    // The toolbar's Cancel button and Card verification heading are literal strings here, not
    // resources.
    toolbar_cutomization.buttonText="Cancel"
    toolbar_cutomization.headerText="Card verification"
    toolbar_cutomization.textColor="#000000"
    toolbar_cutomization.textFontName = "font/Roboto-Regular.ttf"
    toolbar_cutomization.textFontSize = 17

    //Textbox customization
    val Textbox_customization = TextBoxCustomization()
    Textbox_customization.borderColor="#D1D1D6"
    Textbox_customization.borderWidth = 5
    Textbox_customization.cornerRadius = 10
    Textbox_customization.textColor = "#000000"
    Textbox_customization.textFontName = "font/Roboto-Regular.ttf"
    Textbox_customization.textFontSize = 25

    //Label customization
    val Label_customization = LabelCustomization()
    Label_customization.headingTextColor = "#000000"
    Label_customization.headingTextFontName = "font/Roboto-Regular.ttf"
    Label_customization.headingTextFontSize = 22
    Label_customization.textColor="#595F65"
    Label_customization.textFontName = "font/Roboto-Regular.ttf"
    Label_customization.textFontSize = 16

    val uiCustomization = UiCustomization()
    // Only the VERIFY and RESEND button types get custom styling; other button types are not set
    // here.
    uiCustomization.setButtonCustomization(verifyButtonCustomization,ButtonType.VERIFY)
    uiCustomization.setButtonCustomization(resendButtonCustomization,ButtonType.RESEND)
    uiCustomization.toolbarCustomization = toolbar_cutomization
    uiCustomization.textBoxCustomization = Textbox_customization
    uiCustomization.labelCustomization = Label_customization
    // The finished customisation is attached to config before configure reads it.
    config.uiCustomization = uiCustomization

    // configure runs before init, so the session starts with this environment and UI, and config
    // is not changed afterwards.
    cardinal.configure(context, config)

    // A null fiservJWT skips init and goes straight to the run branch below.
    viewModel.fiservJWT?.let {
        cardinal.init(
            it, object : CardinalInitService {
                /**
                 * Called after the setup call completes successfully.
                 * @param: ConsumerSessionId transaction id for init call
                 */
                override fun onSetupCompleted(consumerSessionId: String) {
                    Log.d("PaymentManagmentViewModel","consumerSessionId::"+consumerSessionId)
                    // Next step of the flow: the session id from setup goes to
                    // threeDSLookupService, and submitting stays true.
                    viewModel.threeDSLookupService(consumerSessionId)
                }

                /**
                 * Called if the init call for the JWT fails.
                 * @param validateResponse
                 * @param JWT
                 */
                override fun onValidated(validateResponse: ValidateResponse?, JWT: String?) {
                    // Every response to a failed init is reported the same way: code 99 with the
                    // default title and message for a null code. errorNumber and errorDescription
                    // only reach the log.
                    viewModel.setSubmitting(false)
                    Log.d("PaymentManagmentViewModel","validateResponse::"+validateResponse?.errorNumber.toString())
                    Log.d("PaymentManagmentViewModel","validateResponse::"+validateResponse?.errorDescription)
                    viewModel.onError(
                        ErrorCodeDictionary.PaymentError(
                            code = "99",
                            title = ErrorCodeDictionary.titleForAddPaymentError(null),
                            message = ErrorCodeDictionary.messageForAddPaymentError(null)
                        )
                    )
                }

            }
        )

    } ?: run {
        // Without a JWT, no SDK call is made; the form unlocks and the same code-99 error is
        // shown.
        viewModel.setSubmitting(false)
        viewModel.onError(
            ErrorCodeDictionary.PaymentError(
                code = "99",
                title = ErrorCodeDictionary.titleForAddPaymentError(null),
                message = ErrorCodeDictionary.messageForAddPaymentError(null)
            )
        )
    }
}

/**
 * Shows the 3-D Secure challenge for the lookup result and routes the outcome. Only SUCCESS
 * continues to threeDSFinalizeService; every other outcome clears submitting and reports error
 * code 99.
 */
fun validateCardinal(context : Context, viewModel: PaymentManagementViewModel) {
    try {
        viewModel.setSubmitting(true)
        val cardinal = Cardinal.getInstance()
        // Both values come from the lookup; a null response gives nulls here, and the call goes
        // ahead with them.
        val transactionId = viewModel.threeDSLookupResponse?.transactionId
        val payload = viewModel.threeDSLookupResponse?.payload
        // The start event is sent before the challenge is shown, so it is recorded even if
        // cca_continue throws.
        viewModel.send3DSStartEvent()


        // The context is cast to Activity for the SDK. Any other context throws
        // ClassCastException, which the catch below turns into the code-99 error.
        cardinal.cca_continue(
            transactionId,
            payload,
            context as Activity,
            object : CardinalValidateReceiver {
                override fun onValidated(
                    currentContext: Context?,
                    validateResponse: ValidateResponse?,
                    serverJWT: String?
                ) {
                    Log.d("PaymentManagmentViewModel","validateResponse_ErrorNumber::"+validateResponse?.errorNumber.toString())
                    Log.d("PaymentManagmentViewModel","validateResponse_ErrorDesc::"+validateResponse?.errorDescription)
                    Log.d("PaymentManagmentViewModel","validateResponse_isvalidated::"+validateResponse?.isValidated.toString())
                    // A null response has no actionCode and falls to the else branch.
                    when (validateResponse?.actionCode) {
                        // SUCCESS passes the server JWT to threeDSFinalizeService and sends the
                        // success event; submitting is not cleared on this path.
                        CardinalActionCode.SUCCESS -> {
                            //Succes Payment
                            Log.d("PaymentManagmentViewModel","validateResponse_ActionCode:: SUCCESS")
                            viewModel.threeDSFinalizeService(serverJWT)
                            viewModel.send3DSSuccessEvent()
                        }
                        // NOACTION is handled like a failure: the form unlocks, the code-99 error
                        // is shown, and the failed event carries the SDK's error number and
                        // description.
                        CardinalActionCode.NOACTION -> {
                            //No Payment Action
                            viewModel.setSubmitting(false)
                            Log.d("PaymentManagmentViewModel","validateResponse_ActionCode:: NoAction")
                            viewModel.onError(
                                ErrorCodeDictionary.PaymentError(
                                    code = "99",
                                    title = ErrorCodeDictionary.titleForAddPaymentError(null),
                                    message = ErrorCodeDictionary.messageForAddPaymentError(null)
                                )
                            )
                            viewModel.send3DSFailedEvent(
                                cardinalErrorNumber = validateResponse?.errorNumber,
                                cardinalErrorDescription = validateResponse?.errorDescription
                            )
                        }
                        // FAILURE, ERROR and the else branch all do the same as NOACTION; only the
                        // logged label differs.
                        CardinalActionCode.FAILURE -> {
                            viewModel.setSubmitting(false)
                            Log.d("PaymentManagmentViewModel","validateResponse_ActionCode:: FAILURE")
                            viewModel.onError(
                                ErrorCodeDictionary.PaymentError(
                                    code = "99",
                                    title = ErrorCodeDictionary.titleForAddPaymentError(null),
                                    message = ErrorCodeDictionary.messageForAddPaymentError(null)
                                )
                            )
                            viewModel.send3DSFailedEvent(
                                cardinalErrorNumber = validateResponse?.errorNumber,
                                cardinalErrorDescription = validateResponse?.errorDescription
                            )
                        }
                        CardinalActionCode.ERROR -> {
                            viewModel.setSubmitting(false)
                            Log.d("PaymentManagmentViewModel","validateResponse_ActionCode:: ERROR")
                            viewModel.onError(
                                ErrorCodeDictionary.PaymentError(
                                    code = "99",
                                    title = ErrorCodeDictionary.titleForAddPaymentError(null),
                                    message = ErrorCodeDictionary.messageForAddPaymentError(null)
                                )
                            )
                            viewModel.send3DSFailedEvent(
                                cardinalErrorNumber = validateResponse?.errorNumber,
                                cardinalErrorDescription = validateResponse?.errorDescription
                            )
                        }
                        // CANCEL shows the same error but sends the cancel event instead of the
                        // failed one, so cancellation is reported through its own event.
                        CardinalActionCode.CANCEL -> {
                            viewModel.setSubmitting(false)
                            Log.d("PaymentManagmentViewModel","validateResponse_ActionCode:: CANCEL")
                            viewModel.onError(
                                ErrorCodeDictionary.PaymentError(
                                    code = "99",
                                    title = ErrorCodeDictionary.titleForAddPaymentError(null),
                                    message = ErrorCodeDictionary.messageForAddPaymentError(null)
                                )
                            )
                            viewModel.send3DSCancelEvent(
                                cardinalErrorNumber = validateResponse?.errorNumber,
                                cardinalErrorDescription = validateResponse?.errorDescription
                            )
                        }
                        else -> {
                            viewModel.setSubmitting(false)
                            Log.d("PaymentManagmentViewModel","validateResponse_ActionCode:: UNKNOWN")
                            viewModel.onError(
                                ErrorCodeDictionary.PaymentError(
                                    code = "99",
                                    title = ErrorCodeDictionary.titleForAddPaymentError(null),
                                    message = ErrorCodeDictionary.messageForAddPaymentError(null)
                                )
                            )
                            viewModel.send3DSFailedEvent(
                                cardinalErrorNumber = validateResponse?.errorNumber,
                                cardinalErrorDescription = validateResponse?.errorDescription
                            )
                        }
                    }
                }
            }
        )
    } catch (e: Exception) {
        // Any exception thrown while starting the challenge, including a failed Activity cast,
        // unlocks the form and shows the code-99 error.
        e.printStackTrace()
        viewModel.setSubmitting(false)
        viewModel.onError(
            ErrorCodeDictionary.PaymentError(
                code = "99",
                title = ErrorCodeDictionary.titleForAddPaymentError(null),
                message = ErrorCodeDictionary.messageForAddPaymentError(null)
            )
        )
    }


}


/**
 * The card number, and the picked state's position for its abbreviation, live in this form; they
 * are handed to the view model before the shared submit runs. The expiry was stored by isDateValid.
 */
private fun submitClicked(
    viewModel: PaymentManagementViewModel,
    webSocketViewModel: WebSocketViewModel,
    stateAbbreviationArray: Array<String>,
    statesArray: Array<String>,
    cardFieldValue: MutableState<TextFieldValue>
) {
    // The formatted text is stored with its spaces; submitForm strips them.
    viewModel.cardNumber.value = cardFieldValue.value.text
    // indexOf gives -1 when the stored name is not in statesArray, and submitForm then sends "NA"
    // as the state.
    viewModel.stateIndex.value = statesArray.indexOf(viewModel.state.value)
    submitForm(viewModel, webSocketViewModel, stateAbbreviationArray)
}

/**
 * OK on the error dialog: the dialog closes and the card and expiry are cleared for a new try.
 */
private fun dismissConfirmation(
    cardFieldValue: MutableState<TextFieldValue>,
    dateFieldValue: MutableState<TextFieldValue>,
    viewModel: PaymentManagementViewModel
) {
    // Nulling the error hides the dialog; the card and expiry flags are reset together with those
    // fields.
    viewModel.submitErrorDetail.value = null
    viewModel.isCardValid.value = false
    viewModel.isExpirationDateValid.value = false
    // ClearPaymentFieldsAndCancel is called with the two field states and the view model to build
    // a function, and the trailing () invokes it at once.
    ClearPaymentFieldsAndCancel(cardFieldValue, dateFieldValue, viewModel)()
}

/**
 * "Email us" on the error dialog: opens an email to support with the error code, then closes the
 * flow.
 */
private fun emailUs(
    error: ErrorCodeDictionary.PaymentError,
    actionEmitter: (UIAction) -> Unit,
    context: Context,
    viewModel: PaymentManagementViewModel
) {
    // Clearing the error first removes the dialog before the email path runs.
    viewModel.submitErrorDetail.value = null
    // As with OK, SendErrorEmailAndClose returns a function that the trailing () invokes
    // immediately.
    SendErrorEmailAndClose(error, actionEmitter, context, viewModel)()
}

/**
 * A fuel card number: 15 digits beginning with 7.
 */
private fun hasFuelFifteenCard(cardNumber: String): Boolean {
    // Spaces are ignored: 7123 4567 8901 234 has 15 digits and starts with 7, so it matches.
    // Sixteen digits, or 15 starting with another digit, do not.
    val digits = cardNumber.filter { it.isDigit() }
    return digits.length == 15 && digits.startsWith("7")
}

/**
 * Lays the digits of cardNumber into the mask, repeated as needed: each '#' takes the next digit
 * and any other mask character is copied while digits remain.
 */
private fun cardNumberFormatter(cardNumber: String, mask: String): String {
    // Non-digits in the input are dropped before masking.
    val digits = cardNumber.filter { it.isDigit() }
    val result = StringBuilder()
    var index = 0
    var maskIndex = 0
    // The loop ends as soon as the last digit is placed, so no separator follows it. The mask must
    // contain at least one '#'; with none, index never advances and the loop never ends.
    while (index < digits.length) {
        // maskIndex wraps with modulo, so a short mask repeats: with "# # " and digits 123, the
        // output is 1 2 3.
        val m = mask[maskIndex % mask.length]
        if (m == '#') {
            result.append(digits[index])
            index++
        } else {
            result.append(m)
        }
        maskIndex++
    }
    return result.toString()
}
