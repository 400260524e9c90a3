/*
 * Builds a scrollable Compose form for joining a wait list: a title, a subtitle, four text fields,
 * a terms checkbox with two inline links, and a submit button. Every shown value, validity flag
 * and the submit button's enabled state are read from the view model at composition. Each user
 * event goes to a small handler object built from the view model, or from the context, a label
 * holder and a URL for the links. The class keeps no mutable state beyond the label holders it is
 * given. A caller builds one instance and then calls it with the outer padding, which is applied
 * before this screen's own 16 dp side margins.
 */
package com.miretra.tenfour.ui.waitlist.view

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.miretra.tenfour.R
import com.miretra.tenfour.base.OutlinedTextFieldColors
import com.miretra.tenfour.base.UIAction
import com.miretra.tenfour.base.hyperlinktext.Link
import com.miretra.tenfour.base.hyperlinktext.LinkData
import com.miretra.tenfour.base.hyperlinktext.TextWithLinks
import com.miretra.tenfour.ui.waitlist.viewmodel.JoinWaitListViewModel
import com.miretra.tenfour.utils.PhoneNumberFormatUtils
import com.miretra.wexbuttons.Button
import kotlin.jvm.internal.Ref

/**
 * Renders the join-wait-list form. The two labels are held in Ref.ObjectRef so each link reads the
 * current element at composition, and the link actions receive the holder itself.
 */
internal class JoinWaitListScreenContent(
    private val viewModel: JoinWaitListViewModel,
    private val focusManager: FocusManager,
    private val termsCondLabel: Ref.ObjectRef<String>,
    private val privacyPolicyLabel: Ref.ObjectRef<String>,
    private val context: Context,
    private val touURL: String,
    private val ppURL: String,
    private val actionEmitter: (UIAction) -> Unit
) {

    /**
     * Because invoke is an operator, a caller composes the screen by calling the instance like a
     * function, as content(paddingValues). Each call reads the view model's current values again,
     * so the fields and flags reflect whatever they hold at that composition.
     */
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // Modifier order matters here. The outer padding comes first, then the 16 dp horizontal
        // inset, then imePadding. Because imePadding comes before verticalScroll, the scrollable
        // area shrinks above the on-screen keyboard, so lower fields and the submit button can
        // still be scrolled into view while typing. fillMaxHeight lets the column take the full
        // height it is offered.
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .padding(
                    horizontal = 16.dp,
                    vertical = 0.dp
                )
                .imePadding()
                .fillMaxHeight()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The explicit color argument takes precedence over the color inside style, so the
            // title is drawn in Color.Black. The style still supplies the 28 sp size, the bold 700
            // weight and the 34 sp line height.
            Text(
                text = stringResource(id = R.string.join_wait_list_screen_title),
                modifier = Modifier
                    .testTag("title"),
                color = Color.Black,
                style = TextStyle(
                    color = Color(0xFF12181D),
                    fontSize = 28.sp,
                    fontWeight = FontWeight(700),
                    lineHeight = 34.sp
                )
            )
            // The 16 dp top and bottom padding spaces the subtitle from the title above and the
            // first-name field below. The 0.5 sp letter spacing and 24 sp line height come only
            // from this style.
            Text(
                text = stringResource(id = R.string.join_wait_list_screen_sub_title),
                modifier = Modifier
                    .padding(top = 16.dp, bottom = 16.dp)
                    .testTag("subTitle"),
                style = TextStyle(
                    color = Color(0xFF919094),
                    fontSize = 16.sp,
                    fontWeight = FontWeight(400),
                    letterSpacing = 0.5.sp,
                    lineHeight = 24.sp,
                )
            )
            // The field is controlled, so it shows exactly what firstName.value returns at
            // composition. Typed text appears only after FirstNameInputHandler changes that value
            // and the field is composed again. Sentence capitalization raises the first letter,
            // and the IME Next key moves focus down to the last-name field.
            OutlinedTextField(
                value = viewModel.firstName.value,
                onValueChange = FirstNameInputHandler(viewModel),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp)
                    .testTag("firstName"),
                label = { Text(text = "First Name") },
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Sentences,
                    imeAction = ImeAction.Next
                ),
                keyboardActions = KeyboardActions(
                    onNext = { focusManager.moveFocus(FocusDirection.Down) }
                ),
                singleLine = true,
                shape = RoundedCornerShape(6.dp),
                colors = OutlinedTextFieldColors()
            )
            // This field mirrors the first-name field, with lastName and LastNameInputHandler in
            // their place. Its Next action moves focus down again, to the email field below.
            OutlinedTextField(
                value = viewModel.lastName.value,
                onValueChange = LastNameInputHandler(viewModel),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp)
                    .testTag("lastName"),
                label = { Text(text = "Last Name") },
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Sentences,
                    imeAction = ImeAction.Next
                ),
                keyboardActions = KeyboardActions(
                    onNext = { focusManager.moveFocus(FocusDirection.Down) }
                ),
                singleLine = true,
                shape = RoundedCornerShape(6.dp),
                colors = OutlinedTextFieldColors()
            )
            // The email is validated when the field loses focus. The check icon appears only when
            // emailFormatValid and emailValid are both true. The error text and error outline
            // follow emailFormatValid alone, whether or not the field has focus.
            OutlinedTextField(
                value = viewModel.email.value,
                onValueChange = EmailChangeHandler(viewModel),
                modifier = Modifier
                    .fillMaxWidth()
                    .onFocusChanged(EmailFocusLostHandler(viewModel))
                    .testTag("email"),
                label = { Text(text = "Email") },
                trailingIcon = {
                    if (viewModel.emailFormatValid.value && viewModel.emailValid.value) {
                        // The green check is drawn only inside the both-flags branch, so after any
                        // failed check the trailing slot stays empty. Its content description
                        // gives accessibility services a label for the icon.
                        Icon(
                            imageVector = Icons.Default.Check,
                            contentDescription = "Valid Email",
                            tint = Color.Green
                        )
                    }
                },
                supportingText = {
                    if (!viewModel.emailFormatValid.value) {
                        // The message takes MaterialTheme's error color, so it matches the error
                        // outline that isError turns on from the same emailFormatValid flag.
                        Text(
                            text = "Please Enter valid email",
                            color = MaterialTheme.colorScheme.error
                        )
                    }
                },
                isError = !viewModel.emailFormatValid.value,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Email,
                    imeAction = ImeAction.Next
                ),
                keyboardActions = KeyboardActions(
                    onNext = { focusManager.moveFocus(FocusDirection.Down) }
                ),
                singleLine = true,
                shape = RoundedCornerShape(6.dp),
                colors = OutlinedTextFieldColors()
            )
            // The view model stores the phone number as typed. The remembered visualTransformation
            // only changes how it is displayed, and remember keeps one instance across
            // recompositions. The check icon needs both phoneNoFormatValid and phoneNoValid,
            // while the error text depends on phoneNoFormatValid alone.
            OutlinedTextField(
                value = viewModel.phoneNumber.value,
                onValueChange = PhoneNumberInputHandler(viewModel),
                modifier = Modifier
                    .fillMaxWidth()
                    .onFocusChanged(ValidatePhoneNumberOnFocusLost(viewModel))
                    .testTag("phoneNumber"),
                label = { Text(text = "US Phone Number") },
                trailingIcon = {
                    if (viewModel.phoneNoFormatValid.value && viewModel.phoneNoValid.value) {
                        // This icon mirrors the email check but uses its own content description.
                        // The test for it reads the raw phoneNumber state through the two phone
                        // flags, not the formatted text the user sees.
                        Icon(
                            imageVector = Icons.Default.Check,
                            contentDescription = "Valid Phone No",
                            tint = Color.Green
                        )
                    }
                },
                supportingText = {
                    if (!viewModel.phoneNoFormatValid.value) {
                        // The message appears in the supporting slot below the field. An email
                        // keyboard is used for the field above, while the number keyboard set a
                        // few lines down limits input here to digits.
                        Text(
                            text = "Please enter valid US phone no",
                            color = MaterialTheme.colorScheme.error
                        )
                    }
                },
                isError = !viewModel.phoneNoFormatValid.value,
                visualTransformation = remember { PhoneNumberFormatUtils.phoneNumberFormat },
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Next
                ),
                keyboardActions = KeyboardActions(
                    onNext = { focusManager.moveFocus(FocusDirection.Down) }
                ),
                singleLine = true,
                shape = RoundedCornerShape(6.dp),
                colors = OutlinedTextFieldColors()
            )
            // Top alignment keeps the checkbox level with the first line of the links text when
            // that text wraps onto several lines. Start arrangement places the checkbox at the
            // leading edge, before the text.
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                // The checked state comes only from terms_cond_checkbox.value. Tapping passes the
                // requested new state to TermsCheckboxHandler, so the box changes only once that
                // value changes and the row is composed again.
                Checkbox(
                    checked = viewModel.terms_cond_checkbox.value,
                    onCheckedChange = TermsCheckboxHandler(viewModel)
                )

                // For each link, linkText comes from a string resource and linkInfo is the label's
                // element as read at this composition. Tapping a link opens the label holder's
                // page at its URL (OpenTermsLink / OpenPrivacyPolicyLink).
                TextWithLinks(
                    linkData = LinkData(
                        fullText = stringResource(id = R.string.join_waitlist_terms_cond),
                        linksList = listOf(
                            Link(
                                linkText = stringResource(id = R.string.terms_and_cond),
                                linkInfo = termsCondLabel.element,
                                style = SpanStyle(
                                    color = Color.Black,
                                    fontWeight = FontWeight.Bold,
                                    textDecoration = TextDecoration.None
                                ),
                                onClick = OpenTermsLink(context, termsCondLabel, touURL)
                            ),
                            Link(
                                linkText = stringResource(id = R.string.privacy_policy),
                                linkInfo = privacyPolicyLabel.element,
                                style = SpanStyle(
                                    color = Color.Black,
                                    fontWeight = FontWeight.Bold,
                                    textDecoration = TextDecoration.None
                                ),
                                onClick = OpenPrivacyPolicyLink(context, privacyPolicyLabel, ppURL)
                            )
                        ),
                    ),
                    style = TextStyle(
                        color = Color(0xFF8C9198),
                        fontSize = 14.sp,
                        fontWeight = FontWeight(400),
                        textAlign = TextAlign.Left,
                        lineHeight = 20.sp,
                    )
                )
            }

            // The third positional argument (isLoading) is passed as false. SubmitAction sends the
            // data and then moves on to the confirmation screen.
            Button(
                text = stringResource(R.string.submit_button),
                enabled = viewModel.enableSubmitButton.value,
                false,
                modifier = Modifier.padding(top = 16.dp)
            ).PrimaryButton(
                onClick = SubmitAction(viewModel, actionEmitter)
            )

            // size(16.dp) fixes both dimensions before fillMaxWidth runs, so fillMaxWidth cannot
            // widen it and the spacer stays 16 by 16 dp. Inside the column only its height
            // matters, leaving a 16 dp gap below the submit button at the end of the scroll.
            Spacer(modifier = Modifier
                .size(16.dp)
                .fillMaxWidth())
        }
    }
}
