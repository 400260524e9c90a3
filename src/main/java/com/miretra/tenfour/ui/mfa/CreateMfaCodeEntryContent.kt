/*
 * Renders a six-character verification code screen used by both the login flow and a separate MFA
 * workflow. The isLogin flag decides whether viewModel is cast to LoginViewModel or
 * MfaWorkflowVewModel for every view model call. Six remembered one-character states drive six
 * text fields and the Verify button. Typing keeps only the newest character. A value or long-press
 * clipboard paste of six or more characters is spread across all fields at once, and each edit
 * hands focus to the next field through a shared helper. Resend Code is gated by two caller-owned
 * states, a seconds counter and an enabled flag; a LaunchedEffect counts the seconds down, and a
 * resend resets them along with the six fields.
 */
package com.miretra.tenfour.ui.mfa

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.miretra.tenfour.R
import com.miretra.tenfour.base.IViewModel
import com.miretra.tenfour.ui.login.view.ConfirmationDialog
import com.miretra.tenfour.ui.login.viewmodel.LoginViewModel
import com.miretra.tenfour.ui.mfa.viewmodel.MfaWorkflowVewModel
import com.miretra.tenfour.ui.roboto_regular
import com.miretra.wexbuttons.Button
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * CreateMfaCodeEntryContent is the content of the MFA code entry screen
 *
 * @param isLogin - Boolean; passed from different screens
 * @param viewModel - reference to parent viewModel
 * @param isVerifying - verifying state handed to the Verify button
 * @param userLocked - used when displaying locked scenario
 * @param secondsToEnable - seconds left until Resend Code is enabled
 * @param isResendCodeEnable - used to enable or disable Resend Code
 * @param mfaCodeInvalid - error message for an invalid code, null when there is none
 * @param coroutineScope - passed from parent
 * @param snackbarHostState - passed from parent
 */

class CreateMfaCodeEntryContent(
    private val isLogin: Boolean,
    private val viewModel: IViewModel,
    private val isVerifying: State<Boolean>,
    private val userLocked: State<Boolean>,
    private val secondsToEnable: MutableState<Int>,
    private val isResendCodeEnable: MutableState<Boolean>,
    private val mfaCodeInvalid: State<String?>,
    private val coroutineScope: CoroutineScope,
    private val snackbarHostState: SnackbarHostState,
) : @Composable (PaddingValues) -> Unit {
    /**
     * Called with the caller's padding. The whole body reruns on every recomposition, so the
     * remembered states hold the user's input while plain locals such as the modifier and the text
     * styles are rebuilt each pass.
     */
    @OptIn(ExperimentalFoundationApi::class, ExperimentalComposeUiApi::class)
    @Composable
    override fun invoke(padding: PaddingValues) {
        // The caller's padding is applied first in every branch, and the extra insets are added on
        // top. For example, with a caller top inset of 24 dp, the login path keeps a 24 dp top,
        // while the workflow path without a back button ends up with 24 + 52 = 76 dp.
        val modifier = if (isLogin) {
            Modifier
                .padding(padding)
                .padding(horizontal = 16.dp)
                .fillMaxHeight()
        } else {
            // When isLogin is false, viewModel must be an MfaWorkflowVewModel. Any other type
            // makes this cast throw ClassCastException during composition.
            val mfaVm = (viewModel as MfaWorkflowVewModel)
            // With the back button visible, only the 16 dp start and end insets are added and the
            // top gets no extra space.
            if (mfaVm.getBackBtnVisibility()) {
                Modifier.padding(padding)
                    .padding(start = 16.dp, end = 16.dp)
                    .fillMaxHeight()
            } else {
                // Without a back button, 52 dp of extra top space is added and the bottom inset is
                // set to 0 explicitly.
                Modifier.padding(padding)
                    .padding(start = 16.dp, top = 52.dp, end = 16.dp, bottom = 0.dp)
                    .fillMaxHeight()
            }
        }
        // Children stack from the top in source order: title, description, digit row, optional
        // error text, Verify, Resend Code, then the optional locked dialog. The LaunchedEffect at
        // the end draws nothing.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = modifier
        ) {
            // This block defines UI elements related title and description
            Text(
                text = stringResource(R.string.mfa_code_entry_title),
                modifier = Modifier.padding(vertical = 16.dp),
                color = MaterialTheme.colorScheme.primary,
                fontSize = MaterialTheme.typography.headlineMedium.fontSize,
                fontWeight = FontWeight.Bold,
                fontFamily = roboto_regular,
                lineHeight = MaterialTheme.typography.headlineMedium.lineHeight
            )

            // Uses the default text size, unlike the title, which takes its size and line height
            // from headlineMedium.
            Text(
                text = stringResource(R.string.mfa_code_entry_desc),
                color = MaterialTheme.colorScheme.tertiary
            )

            // This block defines UI elements related to digit field
            var digit1State = remember { mutableStateOf("") }
            // Each field has a matching flag, and all six start true. These flags are never passed
            // to a TextField's enabled parameter. The backspace handlers write them and
            // autoFillFocus receives the first five, so the fields stay editable on screen
            // whatever their values.
            var digit1Enabled = remember { mutableStateOf(true) }
            // Declared inside the Column, so these states live as long as this content stays in
            // composition and start empty again when it re-enters.
            var digit2State = remember { mutableStateOf("") }
            var digit2Enabled = remember { mutableStateOf(true) }
            var digit3State = remember { mutableStateOf("") }
            var digit3Enabled = remember { mutableStateOf(true) }
            var digit4State = remember { mutableStateOf("") }
            var digit4Enabled = remember { mutableStateOf(true) }
            var digit5State = remember { mutableStateOf("") }
            var digit5Enabled = remember { mutableStateOf(true) }
            var digit6State = remember { mutableStateOf("") }
            var digit6Enabled = remember { mutableStateOf(true) }

            // In case any of the 6 digits is not filled, invoke
            // viewModel's resetError to clear the shown error
            if (digit1State.value.isEmpty() || digit2State.value.isEmpty() ||
                digit3State.value.isEmpty() || digit4State.value.isEmpty() ||
                digit5State.value.isEmpty() || digit6State.value.isEmpty()
            )
                // Runs in the composition body, not in an effect, so it fires again on every
                // recomposition while any field is empty. Once all six hold a character, an error
                // set after Verify stays visible until some field is emptied. A view model that
                // does not match isLogin makes the cast here throw.
                if (isLogin) {
                    (viewModel as LoginViewModel).resetError()
                } else {
                    (viewModel as MfaWorkflowVewModel).resetError()
                }


            // Read here because LocalContext.current can only be read during composition. The
            // long-press handlers run later, outside composition, and use this Context to reach
            // the clipboard service.
            val context = LocalContext.current

            // Focus requesters for the six digit fields and the Verify button
            val (focusRequester1, focusRequester2, focusRequester3,
                focusRequester4, focusRequester5, focusRequester6,
                focusRequester7) = remember { FocusRequester.createRefs() }

            // method to split individual digits into each digit holder; every caller checks
            // length >= 6 first. Writing all six states together enables the Verify button in
            // the same recomposition.
            fun splitDigitHolder(splitDigits: CharArray) = splitDigitHolder(
                digit1State, digit2State, digit3State, digit4State, digit5State, digit6State, splitDigits
            )

            // Moves focus to the first digit field that still needs input,
            // or to the Verify button once all digits are filled
            fun autoFillFocus() = requestFocus(
                focusRequester1, focusRequester2, focusRequester3, focusRequester4, focusRequester5,
                focusRequester6, focusRequester7,
                digit1State, digit1Enabled, digit2State, digit2Enabled, digit3State, digit3Enabled,
                digit4State, digit4Enabled, digit5State, digit5Enabled, digit6State
            )

            // digit fields
            Row(
                horizontalArrangement = Arrangement.spacedBy(3.dp),
                verticalAlignment = Alignment.Top,
                modifier = Modifier.fillMaxWidth()
            ) {
                // This is a remembered value, so it keeps its content when this Row recomposes.
                // Both onValueChange and the key handler write it.
                var previousDigit1 by remember { mutableStateOf("") }
                // This is the first of six fields built the same way. They differ only in their
                // state, their focus requester, and what a Backspace on an already empty field
                // does.
                TextField(
                    value = digit1State.value,
                    onValueChange = { value ->
                        previousDigit1 = digit1State.value
                        if (value.length >= 6) {
                            // A value this long arrives when a whole code is pasted through the
                            // keyboard, e.g. "482913". The full array goes to splitDigitHolder
                            // instead of being cut to one character.
                            splitDigitHolder(value.toCharArray())
                        } else {
                            // Keeps only the last character. For example, with "3" in the field
                            // and "7" typed after it, the value is "37" and the field becomes "7".
                            // A 2–5 character paste such as "1234" keeps only "4", and a deletion
                            // gives "", which turns Verify off.
                            digit1State.value = value.takeLast(1)
                        }
                        autoFillFocus()
                    },
                    modifier = Modifier
                        .weight(1f)
                        .height(56.dp)
                        .combinedClickable(
                            onLongClick = {
                                // Paste a full code from the clipboard
                                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                val pasted = clipboard.primaryClip?.getItemAt(0)?.text?.toString().orEmpty()
                                if (pasted.length >= 6) {
                                    // Shorter clips, empty clips and a missing clip (turned into
                                    // "" by orEmpty) are ignored. Unlike onValueChange, this path
                                    // does not call autoFillFocus afterwards.
                                    splitDigitHolder(pasted.toCharArray())
                                }
                            },
                            onClick = {}
                        )
                        .focusRequester(focusRequester1)
                        .onKeyEvent {
                            // Trace with "5" in the field. The first Backspace empties it through
                            // onValueChange, which stores "5" as the previous value, so this test
                            // fails on KeyUp and the previous value then becomes "". A second
                            // Backspace finds both empty and takes the branch. Only KeyUp is
                            // checked, so each press counts once.
                            if (it.type == KeyEventType.KeyUp && it.key == Key.Backspace &&
                                previousDigit1.isEmpty() && digit1State.value.isEmpty()
                            ) {
                                // Field 1 has no field to its left. Instead of clearing a
                                // neighbour's flag, it sets its own flag back to true and does not
                                // call autoFillFocus.
                                digit1Enabled.value = true
                            }
                            // Updated after the test on every key event of any type, so it
                            // reflects the field's value as of the most recent key.
                            previousDigit1 = digit1State.value
                            // Returning false leaves the event unconsumed, so the TextField still
                            // handles the key itself.
                            false
                        },
                    textStyle = LocalTextStyle.current.copy(textAlign = TextAlign.Center),
                    isError = mfaCodeInvalid.value != null,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    colors = if (mfaCodeInvalid.value != null) {
                        // The error and normal colour sets differ only in the focused and
                        // unfocused text colours. Both are chosen by the same null test that sets
                        // isError.
                        TextFieldDefaults.colors(
                            focusedTextColor = colorResource(R.color.error_critical),
                            unfocusedTextColor = colorResource(R.color.error_critical),
                            errorTextColor = MaterialTheme.colorScheme.primary,
                            focusedContainerColor = MaterialTheme.colorScheme.onPrimary,
                            unfocusedContainerColor = MaterialTheme.colorScheme.onPrimary,
                            errorContainerColor = MaterialTheme.colorScheme.onPrimary,
                            errorLabelColor = colorResource(R.color.error_critical),
                            errorSupportingTextColor = colorResource(R.color.error_critical)
                        )
                    } else {
                        // Normal branch: black digit text on the onPrimary container, with the
                        // error entries kept identical to the error branch.
                        TextFieldDefaults.colors(
                            focusedTextColor = Color.Black,
                            unfocusedTextColor = Color.Black,
                            errorTextColor = MaterialTheme.colorScheme.primary,
                            focusedContainerColor = MaterialTheme.colorScheme.onPrimary,
                            unfocusedContainerColor = MaterialTheme.colorScheme.onPrimary,
                            errorContainerColor = MaterialTheme.colorScheme.onPrimary,
                            errorLabelColor = colorResource(R.color.error_critical),
                            errorSupportingTextColor = colorResource(R.color.error_critical)
                        )
                    }
                )

                // Each field keeps its own previous-value tracker, so key history in one field
                // never affects the Backspace test in another.
                var previousDigit2 by remember { mutableStateOf("") }
                TextField(
                    value = digit2State.value,
                    onValueChange = { value ->
                        previousDigit2 = digit2State.value
                        if (value.length >= 6) {
                            // This call is identical in all six fields and carries no field index.
                            // Pasting into field 2 therefore fills the states exactly as pasting
                            // into field 1 would.
                            splitDigitHolder(value.toCharArray())
                        } else {
                            // Writes only digit2State; typing a single character leaves the other
                            // five fields untouched.
                            digit2State.value = value.takeLast(1)
                        }
                        autoFillFocus()
                    },
                    modifier = Modifier
                        .weight(1f)
                        .height(56.dp)
                        .combinedClickable(
                            onLongClick = {
                                // Paste a full code from the clipboard
                                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                val pasted = clipboard.primaryClip?.getItemAt(0)?.text?.toString().orEmpty()
                                if (pasted.length >= 6) {
                                    splitDigitHolder(pasted.toCharArray())
                                }
                            },
                            onClick = {}
                        )
                        .focusRequester(focusRequester2)
                        .onKeyEvent {
                            // Backspace on an empty field moves focus back
                            if (it.type == KeyEventType.KeyUp && it.key == Key.Backspace &&
                                previousDigit2.isEmpty() && digit2State.value.isEmpty()
                            ) {
                                // A Backspace on an already empty field 2 clears field 1's flag.
                                // Field 1's text is not changed here.
                                digit1Enabled.value = false
                                // Runs after the flag write, so autoFillFocus sees the flag
                                // already false.
                                autoFillFocus()
                            }
                            // Recorded after the test, as in field 1, so the next Backspace
                            // compares against the value as of this key.
                            previousDigit2 = digit2State.value
                            // Not consumed, so the TextField still handles the key itself.
                            false
                        },
                    textStyle = LocalTextStyle.current.copy(textAlign = TextAlign.Center),
                    isError = mfaCodeInvalid.value != null,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    colors = if (mfaCodeInvalid.value != null) {
                        // Same error colours as field 1, chosen by the same mfaCodeInvalid test.
                        TextFieldDefaults.colors(
                            focusedTextColor = colorResource(R.color.error_critical),
                            unfocusedTextColor = colorResource(R.color.error_critical),
                            errorTextColor = MaterialTheme.colorScheme.primary,
                            focusedContainerColor = MaterialTheme.colorScheme.onPrimary,
                            unfocusedContainerColor = MaterialTheme.colorScheme.onPrimary,
                            errorContainerColor = MaterialTheme.colorScheme.onPrimary,
                            errorLabelColor = colorResource(R.color.error_critical),
                            errorSupportingTextColor = colorResource(R.color.error_critical)
                        )
                    } else {
                        TextFieldDefaults.colors(
                            focusedTextColor = Color.Black,
                            unfocusedTextColor = Color.Black,
                            errorTextColor = MaterialTheme.colorScheme.primary,
                            focusedContainerColor = MaterialTheme.colorScheme.onPrimary,
                            unfocusedContainerColor = MaterialTheme.colorScheme.onPrimary,
                            errorContainerColor = MaterialTheme.colorScheme.onPrimary,
                            errorLabelColor = colorResource(R.color.error_critical),
                            errorSupportingTextColor = colorResource(R.color.error_critical)
                        )
                    }
                )

                // Field 3's own tracker; it starts empty, so a Backspace in a field that was never
                // typed into triggers on its first press.
                var previousDigit3 by remember { mutableStateOf("") }
                TextField(
                    value = digit3State.value,
                    onValueChange = { value ->
                        previousDigit3 = digit3State.value
                        if (value.length >= 6) {
                            // For example, typing "123456" into field 3 through a keyboard paste
                            // fills fields 1 to 6 with 1 to 6, not fields 3 onward.
                            splitDigitHolder(value.toCharArray())
                        } else {
                            // For example, typing "9" into an empty field 3 stores "9".
                            // autoFillFocus then runs with the other five states as they are.
                            digit3State.value = value.takeLast(1)
                        }
                        autoFillFocus()
                    },
                    modifier = Modifier
                        .weight(1f)
                        .height(56.dp)
                        .combinedClickable(
                            onLongClick = {
                                // Paste a full code from the clipboard
                                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                val pasted = clipboard.primaryClip?.getItemAt(0)?.text?.toString().orEmpty()
                                if (pasted.length >= 6) {
                                    splitDigitHolder(pasted.toCharArray())
                                }
                            },
                            onClick = {}
                        )
                        .focusRequester(focusRequester3)
                        .onKeyEvent {
                            // Backspace on an empty field moves focus back
                            if (it.type == KeyEventType.KeyUp && it.key == Key.Backspace &&
                                previousDigit3.isEmpty() && digit3State.value.isEmpty()
                            ) {
                                // Field 3 clears digit2Enabled, the flag of the field directly to
                                // its left. Each field N from 2 to 6 clears flag N−1 this way.
                                digit2Enabled.value = false
                                autoFillFocus()
                            }
                            // Written after the test so the first Backspace, which empties the
                            // field, never triggers the step back by itself.
                            previousDigit3 = digit3State.value
                            false
                        },
                    textStyle = LocalTextStyle.current.copy(textAlign = TextAlign.Center),
                    isError = mfaCodeInvalid.value != null,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    colors = if (mfaCodeInvalid.value != null) {
                        TextFieldDefaults.colors(
                            focusedTextColor = colorResource(R.color.error_critical),
                            unfocusedTextColor = colorResource(R.color.error_critical),
                            errorTextColor = MaterialTheme.colorScheme.primary,
                            focusedContainerColor = MaterialTheme.colorScheme.onPrimary,
                            unfocusedContainerColor = MaterialTheme.colorScheme.onPrimary,
                            errorContainerColor = MaterialTheme.colorScheme.onPrimary,
                            errorLabelColor = colorResource(R.color.error_critical),
                            errorSupportingTextColor = colorResource(R.color.error_critical)
                        )
                    } else {
                        TextFieldDefaults.colors(
                            focusedTextColor = Color.Black,
                            unfocusedTextColor = Color.Black,
                            errorTextColor = MaterialTheme.colorScheme.primary,
                            focusedContainerColor = MaterialTheme.colorScheme.onPrimary,
                            unfocusedContainerColor = MaterialTheme.colorScheme.onPrimary,
                            errorContainerColor = MaterialTheme.colorScheme.onPrimary,
                            errorLabelColor = colorResource(R.color.error_critical),
                            errorSupportingTextColor = colorResource(R.color.error_critical)
                        )
                    }
                )

                // Field 4's tracker, written both in onValueChange and in the key handler below.
                var previousDigit4 by remember { mutableStateOf("") }
                TextField(
                    value = digit4State.value,
                    onValueChange = { value ->
                        previousDigit4 = digit4State.value
                        if (value.length >= 6) {
                            // Whatever field receives it, the full array is passed on unchanged,
                            // including any characters past the sixth.
                            splitDigitHolder(value.toCharArray())
                        } else {
                            // Writes only digit4State. Verify stays off until all six states are
                            // non-empty.
                            digit4State.value = value.takeLast(1)
                        }
                        autoFillFocus()
                    },
                    modifier = Modifier
                        .weight(1f)
                        .height(56.dp)
                        .combinedClickable(
                            onLongClick = {
                                // Paste a full code from the clipboard
                                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                val pasted = clipboard.primaryClip?.getItemAt(0)?.text?.toString().orEmpty()
                                if (pasted.length >= 6) {
                                    splitDigitHolder(pasted.toCharArray())
                                }
                            },
                            onClick = {}
                        )
                        .focusRequester(focusRequester4)
                        .onKeyEvent {
                            // Backspace on an empty field moves focus back
                            if (it.type == KeyEventType.KeyUp && it.key == Key.Backspace &&
                                previousDigit4.isEmpty() && digit4State.value.isEmpty()
                            ) {
                                // Field 4 clears digit3Enabled, the flag of the field to its left,
                                // before calling autoFillFocus.
                                digit3Enabled.value = false
                                autoFillFocus()
                            }
                            // Keeps this tracker in step with digit4State after every key event.
                            previousDigit4 = digit4State.value
                            false
                        },
                    textStyle = LocalTextStyle.current.copy(textAlign = TextAlign.Center),
                    isError = mfaCodeInvalid.value != null,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    colors = if (mfaCodeInvalid.value != null) {
                        TextFieldDefaults.colors(
                            focusedTextColor = colorResource(R.color.error_critical),
                            unfocusedTextColor = colorResource(R.color.error_critical),
                            errorTextColor = MaterialTheme.colorScheme.primary,
                            focusedContainerColor = MaterialTheme.colorScheme.onPrimary,
                            unfocusedContainerColor = MaterialTheme.colorScheme.onPrimary,
                            errorContainerColor = MaterialTheme.colorScheme.onPrimary,
                            errorLabelColor = colorResource(R.color.error_critical),
                            errorSupportingTextColor = colorResource(R.color.error_critical)
                        )
                    } else {
                        TextFieldDefaults.colors(
                            focusedTextColor = Color.Black,
                            unfocusedTextColor = Color.Black,
                            errorTextColor = MaterialTheme.colorScheme.primary,
                            focusedContainerColor = MaterialTheme.colorScheme.onPrimary,
                            unfocusedContainerColor = MaterialTheme.colorScheme.onPrimary,
                            errorContainerColor = MaterialTheme.colorScheme.onPrimary,
                            errorLabelColor = colorResource(R.color.error_critical),
                            errorSupportingTextColor = colorResource(R.color.error_critical)
                        )
                    }
                )

                // Field 5's tracker; it works the same way as the other five.
                var previousDigit5 by remember { mutableStateOf("") }
                TextField(
                    value = digit5State.value,
                    onValueChange = { value ->
                        previousDigit5 = digit5State.value
                        if (value.length >= 6) {
                            splitDigitHolder(value.toCharArray())
                        } else {
                            // Each single-character edit is followed by autoFillFocus, so focus
                            // moves as soon as one character lands.
                            digit5State.value = value.takeLast(1)
                        }
                        autoFillFocus()
                    },
                    modifier = Modifier
                        .weight(1f)
                        .height(56.dp)
                        .combinedClickable(
                            onLongClick = {
                                // Paste a full code from the clipboard
                                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                val pasted = clipboard.primaryClip?.getItemAt(0)?.text?.toString().orEmpty()
                                if (pasted.length >= 6) {
                                    splitDigitHolder(pasted.toCharArray())
                                }
                            },
                            onClick = {}
                        )
                        .focusRequester(focusRequester5)
                        .onKeyEvent {
                            // Backspace on an empty field moves focus back
                            if (it.type == KeyEventType.KeyUp && it.key == Key.Backspace &&
                                previousDigit5.isEmpty() && digit5State.value.isEmpty()
                            ) {
                                // Field 5 clears digit4Enabled, then calls autoFillFocus.
                                digit4Enabled.value = false
                                autoFillFocus()
                            }
                            // Recorded after every key event, whether or not the branch ran.
                            previousDigit5 = digit5State.value
                            false
                        },
                    textStyle = LocalTextStyle.current.copy(textAlign = TextAlign.Center),
                    isError = mfaCodeInvalid.value != null,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    colors = if (mfaCodeInvalid.value != null) {
                        TextFieldDefaults.colors(
                            focusedTextColor = colorResource(R.color.error_critical),
                            unfocusedTextColor = colorResource(R.color.error_critical),
                            errorTextColor = MaterialTheme.colorScheme.primary,
                            focusedContainerColor = MaterialTheme.colorScheme.onPrimary,
                            unfocusedContainerColor = MaterialTheme.colorScheme.onPrimary,
                            errorContainerColor = MaterialTheme.colorScheme.onPrimary,
                            errorLabelColor = colorResource(R.color.error_critical),
                            errorSupportingTextColor = colorResource(R.color.error_critical)
                        )
                    } else {
                        TextFieldDefaults.colors(
                            focusedTextColor = Color.Black,
                            unfocusedTextColor = Color.Black,
                            errorTextColor = MaterialTheme.colorScheme.primary,
                            focusedContainerColor = MaterialTheme.colorScheme.onPrimary,
                            unfocusedContainerColor = MaterialTheme.colorScheme.onPrimary,
                            errorContainerColor = MaterialTheme.colorScheme.onPrimary,
                            errorLabelColor = colorResource(R.color.error_critical),
                            errorSupportingTextColor = colorResource(R.color.error_critical)
                        )
                    }
                )

                // Field 6's tracker. Field 6 is the last field, so a character typed here with
                // fields 1 to 5 filled completes the code.
                var previousDigit6 by remember { mutableStateOf("") }
                TextField(
                    value = digit6State.value,
                    onValueChange = { value ->
                        previousDigit6 = digit6State.value
                        if (value.length >= 6) {
                            // A full paste here still fills from field 1, as in every other field.
                            splitDigitHolder(value.toCharArray())
                        } else {
                            // When this write completes the sixth character with the other five
                            // filled, the Verify condition becomes true on the next recomposition.
                            digit6State.value = value.takeLast(1)
                        }
                        autoFillFocus()
                    },
                    modifier = Modifier
                        .weight(1f)
                        .height(56.dp)
                        .combinedClickable(
                            onLongClick = {
                                // Paste a full code from the clipboard
                                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                val pasted = clipboard.primaryClip?.getItemAt(0)?.text?.toString().orEmpty()
                                if (pasted.length >= 6) {
                                    splitDigitHolder(pasted.toCharArray())
                                }
                            },
                            onClick = {}
                        )
                        .focusRequester(focusRequester6)
                        .onKeyEvent {
                            // Backspace on an empty field moves focus back
                            if (it.type == KeyEventType.KeyUp && it.key == Key.Backspace &&
                                previousDigit6.isEmpty() && digit6State.value.isEmpty()
                            ) {
                                // Field 6 clears digit5Enabled, the flag of the field to its left,
                                // then calls autoFillFocus.
                                digit5Enabled.value = false
                                autoFillFocus()
                            }
                            // Written last so the test above compares against the value from the
                            // previous key event.
                            previousDigit6 = digit6State.value
                            false
                        },
                    textStyle = LocalTextStyle.current.copy(textAlign = TextAlign.Center),
                    isError = mfaCodeInvalid.value != null,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    colors = if (mfaCodeInvalid.value != null) {
                        TextFieldDefaults.colors(
                            focusedTextColor = colorResource(R.color.error_critical),
                            unfocusedTextColor = colorResource(R.color.error_critical),
                            errorTextColor = MaterialTheme.colorScheme.primary,
                            focusedContainerColor = MaterialTheme.colorScheme.onPrimary,
                            unfocusedContainerColor = MaterialTheme.colorScheme.onPrimary,
                            errorContainerColor = MaterialTheme.colorScheme.onPrimary,
                            errorLabelColor = colorResource(R.color.error_critical),
                            errorSupportingTextColor = colorResource(R.color.error_critical)
                        )
                    } else {
                        TextFieldDefaults.colors(
                            focusedTextColor = Color.Black,
                            unfocusedTextColor = Color.Black,
                            errorTextColor = MaterialTheme.colorScheme.primary,
                            focusedContainerColor = MaterialTheme.colorScheme.onPrimary,
                            unfocusedContainerColor = MaterialTheme.colorScheme.onPrimary,
                            errorContainerColor = MaterialTheme.colorScheme.onPrimary,
                            errorLabelColor = colorResource(R.color.error_critical),
                            errorSupportingTextColor = colorResource(R.color.error_critical)
                        )
                    }
                )
            }

            // Display invalid code error message
            mfaCodeInvalid.value?.let {
                // Shown below the digit row only while the message is non-null. The same null test
                // switches every digit field to its error style.
                Text(
                    text = it,
                    modifier = Modifier.align(Alignment.Start).padding(vertical = 8.dp),
                    color = colorResource(R.color.error_critical), fontSize = 16.sp
                )
            }

            // Verify button, enabled once all 6 digits are filled
            Button(
                stringResource(R.string.verify_button),
                digit1State.value.isNotEmpty() && digit2State.value.isNotEmpty() &&
                        digit3State.value.isNotEmpty() && digit4State.value.isNotEmpty() &&
                        digit5State.value.isNotEmpty() && digit6State.value.isNotEmpty(),
                isVerifying.value
            ).PrimaryButton(
                onClick = {
                    val code = digit1State.value + digit2State.value + digit3State.value +
                            digit4State.value + digit5State.value + digit6State.value
                    if (isLogin) {
                        (viewModel as LoginViewModel).verifyMfaCode(code)
                    } else {
                        (viewModel as MfaWorkflowVewModel).verifyMfaCode(code)
                    }
                },
                modifier = Modifier
                    .padding(vertical = 16.dp)
                    .focusRequester(focusRequester7)
            )

            // This block defines UI elements related to Resend Code.
            // The text is black while resending is enabled and grey otherwise.

            val textColor = if (isResendCodeEnable.value) {
                // Both styles share size, weight, font, alignment and line height. Only the colour
                // follows isResendCodeEnable, which the countdown below sets to true.
                TextStyle(
                    color = Color.Black,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = roboto_regular,
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp
                )
            } else {
                // Grey while the countdown runs. The text stays clickable, so onClick repeats the
                // enable check itself.
                TextStyle(
                    color = Color.Gray,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = roboto_regular,
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp
                )
            }

            // ClickableText passes the tapped character offset to onClick. The handler ignores it,
            // so a tap anywhere on the text counts.
            ClickableText(text = AnnotatedString(stringResource(R.string.resend_code)),
                modifier = Modifier
                    .padding(vertical = 16.dp)
                    .fillMaxWidth(),
                style = textColor,
                onClick = {
                    if (isResendCodeEnable.value && secondsToEnable.value <= 0) {
                        // Both guards must pass: the flag must be true and the count zero or less.
                        // For example, with the flag true and the count at 3, the tap does
                        // nothing. Focus returns to the first field so the new code is typed from
                        // the start.
                        focusRequester1.requestFocus()
                        // The view model call runs inside the click handler. The field clearing
                        // and countdown reset are launched on the caller's coroutineScope rather
                        // than done inline.
                        if (isLogin) {
                            (viewModel as LoginViewModel).resendMfaCode()
                        } else {
                            (viewModel as MfaWorkflowVewModel).resendMfaCode()
                        }
                        // Clearing the six fields empties the code. That turns the Verify button
                        // off and makes the resetError check above run on the next composition.
                        // Disabling Resend restarts the countdown below from 30 seconds.
                        coroutineScope.launch {
                            // Both writes happen before the key change restarts the
                            // LaunchedEffect, so its new run counts 30 one-second ticks.
                            secondsToEnable.value = 30
                            // Greys the Resend Code text and, being the LaunchedEffect key,
                            // restarts the countdown.
                            isResendCodeEnable.value = false
                            // All six states are cleared so no character from the previous code
                            // remains. Any one empty field makes the resetError check fire on the
                            // next composition.
                            digit1State.value = ""
                            digit2State.value = ""
                            digit3State.value = ""
                            digit4State.value = ""
                            digit5State.value = ""
                            digit6State.value = ""
                            // currentSnackbarData is null when no snackbar is showing, and then
                            // the ?. call does nothing.
                            snackbarHostState.currentSnackbarData?.dismiss()
                        }
                    }
                })

            // display locked scenario
            if (isLogin && userLocked.value)
                // Shown only on the login path, and only while userLocked is true. It leaves
                // composition only when userLocked becomes false; onDismiss calls resetError and
                // onConfirm does nothing.
                ConfirmationDialog(icon = painterResource(R.drawable.ic_lock),
                    onDismiss = { (viewModel as LoginViewModel).resetError() },
                    title = stringResource(R.string.account_locked),
                    subTitle = stringResource(R.string.account_locked_desc),
                    confirmText = stringResource(R.string.account_locked_ok),
                    dismissText = "",
                    onConfirm = { },
                    isOutlineButton = false
                )

            // Counts down the seconds until Resend Code becomes enabled
            LaunchedEffect(isResendCodeEnable.value) {
                // Starts when this content enters composition and again each time a resend turns
                // Resend Code off, and is cancelled when it leaves. The count lives in the caller's
                // state, so a start value of 30 reaches 0 after about 30 seconds, and a start value
                // of 0 or less enables Resend Code at once.
                while (secondsToEnable.value > 0) {
                    // One tick every 1000 ms. delay suspends without blocking, and when the key
                    // changes or the content leaves, cancellation stops the loop at this call.
                    delay(1000)
                    // Decrements the caller-owned state, so the caller sees the same sequence,
                    // e.g. 30, 29, down to 0.
                    secondsToEnable.value = secondsToEnable.value - 1
                }
                // Writing true changes the effect key, so the effect restarts once more. The count
                // is then 0, so that run skips the loop and writes true again. Writing the same
                // value does not restart it a third time.
                isResendCodeEnable.value = true
            }
        }
    }
}
