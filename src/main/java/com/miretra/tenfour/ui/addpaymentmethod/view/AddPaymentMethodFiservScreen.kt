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
import androidx.core.text.isDigitsOnly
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

/**
 * Add-payment-method form for the Fiserv path. Name, CVV and billing fields are stored in the view
 * model, and every edit calls isFormValid(). Card number and expiry are formatted here before they
 * are shown.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddPaymentMethodFiservScreen(
    viewModel: PaymentManagementViewModel,
    webSocketViewModel: WebSocketViewModel,
    actionEmitter: (UIAction) -> Unit,
) {

    // Card and expiry text live in this composable, not in the view model, because the caret
    // position has to be kept alongside the formatted text. They are lost when the screen leaves
    // composition, and dismissConfirmation receives them so it can reach them.
    val cardFieldValue = remember { mutableStateOf(TextFieldValue("")) }
    val dateFieldValue = remember { mutableStateOf(TextFieldValue("")) }

    val scaffoldState: ScaffoldState = rememberScaffoldState()
    var expanded by remember { mutableStateOf(false) }
    val context = LocalContext.current
    val submitErrorDetail = viewModel.submitFiservErrorDetail

    val submitting = viewModel.submitting

    // submitClicked receives the abbreviations, while the dropdown shows and stores the full names
    // from statesArray.
    val stateAbbreviationArray : kotlin.Array<String> = stringArrayResource(id = R.array.com_tenfour_card_detail_states_abbreviations)
    val statesArray : kotlin.Array<String> = stringArrayResource(id = R.array.com_tenfour_card_detail_states)

    WexScaffold(
        scaffoldState = scaffoldState,
        topBar = {
            if (viewModel.fromDialog.value) {
                // When opened from a dialog, the bar keeps its title but shouldShowTopBarElements
                // returns false.
                TopAppBar(
                    actionEventEmitter = actionEmitter,
                    title = viewModel.topBarTitle.value,
                    shouldShowTopBarElements = { false }
                )
            } else {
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
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier
                ) {

                    Column(
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        modifier = Modifier
                            .fillMaxWidth()
                    ) {
                        // On the Fiserv path the label is a literal; otherwise it comes from
                        // resources.
                        val paymentMethodLabel = if(viewModel.useFiserv())
                            "Payment method:"
                        else
                            stringResource(id = R.string.payment_method)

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
                        Text(text = stringResource(id = R.string.setup_payment_payment_method_subtext), color = MaterialTheme.colorScheme.tertiary)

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

                        // Card number field. Only digits are kept, and they are shown in groups of
                        // four separated by spaces.
                        OutlinedTextField(
                            value = cardFieldValue.value,
                            label = {
                                Text(
                                    text = "**** **** **** ****"
                                )
                            },
                            trailingIcon = {
                                when (viewModel.cardType.value) {
                                    CardType.Fuel -> {Image(painterResource(id = R.drawable.ic_fuel_16), contentDescription = "")}
                                    CardType.Visa -> {Image(painterResource(id = R.drawable.ic_visa_card), contentDescription = "")}
                                    CardType.AmEx -> {Image(painterResource(id = R.drawable.ic_amex_card), contentDescription = "")}
                                    CardType.MasterCard -> {Image(painterResource(id = R.drawable.ic_master_card), contentDescription = "")}
                                    // Unknown and None both fall back to the generic payment icon.
                                    CardType.Unknown -> {Image(painterResource(id = R.drawable.ic_payment), contentDescription = "")}
                                    CardType.Discover -> {Image(painterResource(id = R.drawable.ic_discover_card), contentDescription = "")}
                                    CardType.JCB -> {Image(painterResource(id = R.drawable.ic_jcb), contentDescription = "")}
                                    // FuelMaster shows no trailing icon at all.
                                    CardType.FuelMaster -> {}
                                    CardType.None -> {Image(painterResource(id = R.drawable.ic_payment), contentDescription = "")}
                                }
                            },
                            onValueChange = { field: TextFieldValue ->
                                val inputString = field.text
                                if (field.text.isNullOrEmpty()) {
                                    // Clearing the card also invalidates the expiry and CVV and
                                    // wipes the CVV. This path does not return, so the formatting
                                    // below still runs and writes an empty value.
                                    viewModel.isCardValid.value = false
                                    viewModel.isExpirationDateValid.value = false
                                    viewModel.isDateSelected.value = false
                                    viewModel.isCvvValid.value = false
                                    viewModel.cvv.value = ""

                                    viewModel.isFormValid()
                                }
                                if (inputString.count() <= 16) {
                                    // The 16-character limit counts the incoming text as typed,
                                    // including spaces left by earlier formatting. Longer input is
                                    // dropped and the field keeps its previous value. Letters are
                                    // uppercased and then filtered out, so only 0-9 survive.
                                    val combinedString = inputString.uppercase()
                                    val alphaNumericString = combinedString
                                        .filter { it in '0'..'9' }
                                        .chunked(4)
                                        .joinToString(" ")

                                    // Sixteen digits format to 19 characters, four groups of four
                                    // plus three spaces, e.g. "1234567812345678" becomes "1234
                                    // 5678 1234 5678".
                                    if (alphaNumericString.length <= 19) {
                                        // The caret is always moved to the end, so an edit in the
                                        // middle jumps the cursor to the last character.
                                        cardFieldValue.value = field.copy(
                                            text = alphaNumericString,
                                            selection = TextRange(alphaNumericString.length)
                                        )

                                        // Once the card is marked valid, every further edit resets
                                        // cardType to None, which shows the generic icon.
                                        if (viewModel.isCardValid.value) {
                                            viewModel.cardType.value = CardType.None
                                        }

                                        // When hasFuelFifteenCard matches, the text is reformatted
                                        // with cardNumberFormatter and the "# # " pattern,
                                        // replacing the four-digit grouping. The selection from
                                        // the previous step is kept.
                                        if (hasFuelFifteenCard(field.text)) {
                                            val formattedText = cardNumberFormatter(field.text, "# # ")
                                            cardFieldValue.value = cardFieldValue.value.copy(
                                                selection = cardFieldValue.value.selection,
                                                text = formattedText
                                            )
                                        }


                                        // This block only ever raises isCardValid. It is cleared
                                        // only by the empty-field branch above.
                                        val isValid = viewModel.isCardValid.value
                                        if (!isValid) {
                                            if (viewModel.cardType.value != CardType.JCB &&
                                                viewModel.cardType.value != CardType.AmEx) {

                                                // The length is measured on the raw incoming text,
                                                // spaces included, not on the digit count.
                                                val isLength16 = (field.text.length) == 16

                                                if (isLength16) {
                                                    viewModel.isCardValid.value = true
                                                }
                                            }

                                            if (viewModel.cardType.value == CardType.JCB) {
                                                // A JCB card is accepted at exactly 15 characters of
                                                // raw input.
                                                val isLength15 = (field.text.length) == 15

                                                if (isLength15) {
                                                    viewModel.isCardValid.value = true
                                                }
                                            }

                                            if (viewModel.cardType.value == CardType.AmEx) {
                                                // An AmEx card is accepted at exactly 18 characters
                                                // of raw input.
                                                val isLength18 = (field.text.length) == 18

                                                if (isLength18) {
                                                    viewModel.isCardValid.value = true
                                                }
                                            }
                                        }

                                        // The form is re-evaluated on every accepted edit, even
                                        // when card validity did not change.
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

                        // Expiry field. Input is handled only when it is all digits and at least
                        // two characters long. A single character, or text that already holds
                        // spaces or " / ", leaves the field unchanged.
                        OutlinedTextField(
                            value = dateFieldValue.value,
                            label = { Text(text = "MM/YY") },
                            onValueChange = { inputStringField: TextFieldValue ->
                                val inputString = inputStringField.text
                                if (inputStringField.text.isNullOrEmpty()) {
                                    // Clearing the expiry also wipes the CVV. An empty string then
                                    // fails the two-character check below, so nothing else runs.
                                    viewModel.isExpirationDateValid.value = false
                                    dateFieldValue.value = TextFieldValue("")
                                    viewModel.cvv.value = ""

                                    viewModel.isFormValid()
                                }

                                if (inputString.isDigitsOnly() && inputString.count() > 1) {
                                    // A leading digit of 2 to 9 cannot begin a two-digit month, so
                                    // the digits are shown one per group, e.g. "25" becomes "2 5".
                                    if (inputString[0].digitToInt() > 1) {
                                        val alphaNumericString = inputString
                                            .filter { it in '0'..'9' }
                                            .chunked(1)
                                            .joinToString(" ")

                                        // Seven characters allow at most four single digits, e.g.
                                        // "2 5 2 6". A fifth digit is dropped.
                                        if (alphaNumericString.length <= 7) {
                                            dateFieldValue.value = inputStringField.copy(
                                                text = alphaNumericString,
                                                selection = TextRange(alphaNumericString.length)
                                            )

                                            // Validity is checked on the unformatted input, not on
                                            // the spaced text just shown.
                                            viewModel.isExpirationDateValid.value =
                                                viewModel.isDateValid(inputStringField.text)

                                            viewModel.isFormValid()
                                        }
                                    } else {
                                        // A leading 0 or 1 is treated as the start of MM, e.g.
                                        // "1225" becomes "12 / 25" (seven characters). A fifth
                                        // digit gives "12 / 25 / 1" and is rejected by the limit
                                        // below.
                                        val alphaNumericString = inputString
                                            .filter { it in '0'..'9' }
                                            .chunked(2)
                                            .joinToString(" / ")

                                        if (alphaNumericString.length <= 7) {
                                            // When a complete "MM / YY" value's last digit differs
                                            // from the seventh character currently shown, only "MM
                                            // / " is kept, and validity is checked on that
                                            // five-character text.
                                            if (alphaNumericString.length == 7 &&
                                                alphaNumericString[6] != dateFieldValue.value.text[6]) {

                                                dateFieldValue.value =
                                                    inputStringField.copy(
                                                        text = alphaNumericString.substring(0,5),
                                                        selection = TextRange(alphaNumericString.substring(0,5).length)
                                                    )

                                                viewModel.isExpirationDateValid.value =
                                                    viewModel.isDateValid(dateFieldValue.value.text)
                                            } else {
                                                // When the first year digit (index 5) is '2', the
                                                // text is not written to the field, e.g. "122"
                                                // formats to "12 / 2" and is not shown. Validity is
                                                // still recomputed from the raw input.
                                                if (!(alphaNumericString.length > 5 &&
                                                            alphaNumericString[5] == '2')) {

                                                    dateFieldValue.value =
                                                        inputStringField.copy(
                                                            text = alphaNumericString,
                                                            selection = TextRange(alphaNumericString.length)
                                                        )
                                                }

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

                        // The CVV is valid at exactly three characters. The error outline appears
                        // only for one or two characters, so an empty field or a longer value is
                        // not flagged.
                        OutlinedTextField(
                            value = viewModel.cvv.value,
                            onValueChange = {
                                viewModel.cvv.value = it
                                viewModel.isCvvValid.value = viewModel.cvv.value.length == 3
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


                        // Every shape slot is set to 16 dp for the state dropdown only. Fields
                        // outside this block keep the theme shapes.
                        MaterialTheme(shapes = MaterialTheme
                            .shapes
                            .copy(
                                extraSmall = RoundedCornerShape(16.dp),
                                small = RoundedCornerShape(16.dp),
                                medium = RoundedCornerShape(16.dp),
                                large = RoundedCornerShape(16.dp),
                                extraLarge = RoundedCornerShape(16.dp)
                            )) {

                            // Any expand request toggles the menu rather than using the requested
                            // value. Dismissing the menu always closes it.
                            ExposedDropdownMenuBox(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(Color.White),
                                expanded = expanded,
                                onExpandedChange = { expanded = !expanded })
                            {
                                // This field is read-only, so the state changes only through a
                                // menu item click.
                                OutlinedTextField(
                                    value = viewModel.state.value,
                                    onValueChange = {},
                                    readOnly = true,
                                    placeholder = { Text(text = "State") },
                                    label = {},
                                    trailingIcon = {},
                                    modifier = Modifier
                                        .fillMaxWidth()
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
                                ExposedDropdownMenu(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .background(Color.White),
                                    expanded = expanded,
                                    onDismissRequest = { expanded = false }) {
                                    // Items show and store the full state names. Picking one
                                    // closes the menu and re-runs form validation.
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

                        // The ZIP code is stored exactly as typed. A number keyboard is requested,
                        // but no filtering or length limit is applied here.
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

                        // The button is disabled while submitting is true, so a second tap cannot
                        // start another submission. While submitting, it shows its loading state.
                        Button(
                            text = stringResource(id = R.string.submit_button),
                            enabled = viewModel.enableNextButton.value && !submitting.value,
                            loading = submitting.value
                        ).PrimaryButton(onClick = {
                            submitClicked(viewModel,webSocketViewModel,stateAbbreviationArray)
                        })
                    }
                }

                // The error dialog is shown for as long as submitFiservErrorDetail holds a value.
                // Dismissing it hands the local card and expiry states to dismissConfirmation. The
                // confirm action opens the email-us flow with the error details.
                submitErrorDetail.value?.let { error ->

                    ConfirmationDialog(
                        image = painterResource(id = R.drawable.ic_payment_submit),
                        onDismissRequest = {
                            dismissConfirmation(
                                cardFieldValue,
                                dateFieldValue,
                                viewModel
                                )
                        },
                        confirmationTitle = error.title,
                        confirmationMessage = error.message,
                        actionLabelText = stringResource(id = R.string.ok),
                        dismissLabelText = stringResource(R.string.email_us),
                        onConfirmationClick = {
                            emailUs(error, actionEmitter, context,viewModel)
                        },
                        false)
                }
            }
            LoadingAnimation(showLoading = submitting.value)
        })
}
