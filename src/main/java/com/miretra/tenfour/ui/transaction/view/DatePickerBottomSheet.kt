/*
 * Renders a custom date-range form: a header with back and close actions, two numeric fields for
 * start and end dates, and a report button. Each field's text is remembered locally, and a visual
 * transformation draws it as MM/DD/YYYY. Missing-field checks run locally when the button is
 * pressed. Only when both fields hold text are the two strings passed to onGetReportClicked.
 * Errors from the caller's ReportUiState.Error are mapped to per-field messages, and any edit
 * clears both that field's local error and, through onClearError, the caller's error.
 */
package com.miretra.tenfour.ui.transaction.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.miretra.tenfour.R
import com.miretra.tenfour.tooltip.util.clickable
import com.miretra.tenfour.ui.textNeutralDisabled
import com.miretra.tenfour.ui.transaction.viewmodel.ReportUiState

/**
 * Shared red for error text, error borders and the focused leading icon in the date fields.
 */
val alertRed = Color(0xFFBF0229)

@Composable
fun DatePickerBottomSheet(
    modifier: Modifier = Modifier,
    onBackPressed: () -> Unit,
    onClose: () -> Unit,
    isLoading: Boolean,
    error: ReportUiState.Error?,
    onGetReportClicked: (String, String) -> Unit,
    onClearError: () -> Unit
) {
    // Captured here because the button's onClick lambda is not composable and cannot call
    // stringResource, so it reads strings through getString instead.
    val context = LocalContext.current

    // Raw field text, without the slashes the visual transformation draws.
    var startDateValue by remember { mutableStateOf("") }
    var endDateValue by remember { mutableStateOf("") }
    // Local validation messages. Null means no local error, which lets the caller's error show
    // through in errorText.
    var startDateError by remember { mutableStateOf<String?>(null) }
    var endDateError by remember { mutableStateOf<String?>(null) }


    // The caller's modifier is chained with then after the sheet's own width, horizontal padding
    // and navigation-bar padding, so it is applied after them.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 16.dp)
            .navigationBarsPadding()
            .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(
                    top = 16.dp
                )
        ) {
            Icon(
                imageVector = Icons.Default.ArrowBack,
                contentDescription = stringResource(R.string.back),
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .clickable { onBackPressed() },
                tint = Color.Black
            )

            Text(
                modifier = Modifier.align(alignment = Alignment.Center),
                text = stringResource(R.string.custom_range),
                color = Color.Black,
                style = TextStyle(
                    fontSize = 16.sp,
                    lineHeight = 24.sp,
                    fontWeight = FontWeight(500),
                    letterSpacing = 0.1.sp
                )
            )

            CloseIcon(modifier = Modifier.align(alignment = Alignment.TopEnd), onClick = onClose)
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            DateInputBox(
                value = startDateValue,
                onValueChange = {
                    startDateValue = it
                    startDateError = null
                    onClearError()
                },
                label = stringResource(R.string.start_date),
                modifier = Modifier.weight(1f),
                errorText = startDateError ?: when (error) {
                    // A local message wins through the elvis operator. Otherwise InvalidDateError
                    // and InvalidStartDateError flag this field, and end-only errors leave it
                    // clean. The when has no else branch, so it must name every Error case plus
                    // null.
                    ReportUiState.Error.InvalidDateError, ReportUiState.Error.InvalidStartDateError -> stringResource(
                        R.string.invalid_date
                    )

                    // Generic is mapped under both fields, so a failed request marks both.
                    ReportUiState.Error.Generic -> stringResource(R.string.something_went_wrong)
                    ReportUiState.Error.InvalidEndDateError, ReportUiState.Error.DateRangeTooLargeError,
                    null -> null
                },
            )

            Spacer(modifier = Modifier.width(10.dp))

            DateInputBox(
                value = endDateValue,
                onValueChange = {
                    endDateValue = it
                    endDateError = null
                    onClearError()
                },
                label = stringResource(R.string.end_date),
                modifier = Modifier.weight(1f),
                errorText = endDateError ?: when (error) {
                    // Mirrors the start mapping, except that DateRangeTooLargeError also lands
                    // here as invalid_date. A range that is too wide is therefore flagged only on
                    // the end field.
                    ReportUiState.Error.InvalidDateError,
                    ReportUiState.Error.InvalidEndDateError -> stringResource(R.string.invalid_date)

                    ReportUiState.Error.Generic -> stringResource(R.string.something_went_wrong)
                    // A start-only error leaves the end field without a message.
                    ReportUiState.Error.InvalidStartDateError -> null
                    ReportUiState.Error.DateRangeTooLargeError -> stringResource(R.string.invalid_date)
                    null -> null
                },
            )
        }

        // The click has four cases. If both fields are empty, both messages are set. If one is
        // empty, its message is set and the other is cleared. If both hold text, both are cleared
        // and the report callback runs. Only emptiness is checked here. For example, start
        // "10212022" with an empty end sets only endDateError and makes no callback.
        GetReportButton(
            text = stringResource(R.string.get_report),
            onClick = {
                if (startDateValue.isEmpty() && endDateValue.isEmpty()) {
                    startDateError = context.getString(R.string.select_start_date)
                    endDateError = context.getString(R.string.select_end_date)
                } else if (startDateValue.isEmpty()) {
                    startDateError = context.getString(R.string.select_start_date)
                    endDateError = null
                } else if (endDateValue.isEmpty()) {
                    startDateError = null
                    endDateError = context.getString(R.string.select_end_date)
                } else {
                    startDateError = null
                    endDateError = null
                    // Passes the raw strings, e.g. "10212022", not the slashed form shown on
                    // screen.
                    onGetReportClicked(startDateValue, endDateValue)
                }
            },
            isLoading = isLoading
        )

        Spacer(modifier = Modifier.height(16.dp))
    }
}


/**
 * Outlined single-line field. A non-null errorText puts it in the error state and shows that text
 * below it.
 */
@Composable
private fun DateInputBox(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    errorText: String? = null,
) {
    // Number keyboard because the field takes digits; the slashes are drawn, not typed.
    val keyboardOptions = KeyboardOptions.Default.copy(
        keyboardType = KeyboardType.Number
    )
    // isError follows whether errorText is non-null, and supportingText delegates to SupportText.
    // DateTransformation changes only what is displayed, so value and onValueChange still carry
    // the untransformed text.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .then(modifier),
        textStyle = TextStyle(fontSize = 16.sp),
        label = { Text(text = label, modifier = Modifier.fillMaxWidth()) },
        placeholder = { Text(text = "MM/DD/YYYY") },
        leadingIcon = { Icon(imageVector = Icons.Default.DateRange, contentDescription = null) },
        supportingText = {
            SupportText(errorText = errorText, value = value)
        },
        isError = errorText != null,
        visualTransformation = DateTransformation(),
        keyboardOptions = keyboardOptions,
        singleLine = true,
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = Color.Black,
            unfocusedTextColor = Color.Black,
            errorTextColor = alertRed,
            errorBorderColor = alertRed,
            focusedLeadingIconColor = alertRed,
            focusedLabelColor = colorResource(R.color.right_title_color),
            focusedPlaceholderColor = colorResource(R.color.neutral60)
        )

    )
}

/**
 * An error message takes priority over the format hint. The hint appears only once the field has
 * text, since the placeholder carries the same format while the field is empty. Nothing renders
 * when the field is empty and error-free.
 */
@Composable
private fun SupportText(errorText: String?, value: String) {
    if (errorText != null) {
        Text(
            text = errorText,
            color = alertRed,
            fontSize = 12.sp
        )
    } else if (value.isNotEmpty()) {
        Text(
            text = "MM/DD/YYYY",
            color = textNeutralDisabled,
            fontSize = 12.sp
        )
    }
}

// Shows up to 8 typed digits as MM/DD/YYYY.
fun dateFilter(text: AnnotatedString): TransformedText {


    // Keeps at most the first 8 characters for display. The underlying text is not changed, only
    // what is drawn.
    val trimmed = if (text.text.length >= 8) text.text.substring(0..7) else text.text
    var out = ""

    for (i in trimmed.indices) {
        out += trimmed[i]
        // A slash is added after index 1 and index 3, i.e. after month and day. "10212022" becomes
        // "10/21/2022", "102" becomes "10/2", and "10" becomes "10/".
        if (i % 2 == 1 && i < 4) out += "/"
    }

    // Maps cursor positions from the raw text to the slashed text. Offsets 0–1 stay the same, 2–3
    // shift past one slash, 4–8 shift past two, and anything higher is capped at 10. For example,
    // offset 5 in "10212022" comes after "10212", which is index 7 in "10/21/2022".
    val dateTranslator = object : OffsetMapping {
        override fun originalToTransformed(offset: Int): Int {
            if (offset <= 1) return offset
            if (offset <= 3) return offset + 1
            if (offset <= 8) return offset + 2
            return 10
        }

        // Inverse mapping: transformed offsets 0–2 stay, 3–5 lose one, 6–10 lose two, and anything
        // higher is capped at 8. Offset 3, just after the first slash, maps back to 2.
        override fun transformedToOriginal(offset: Int): Int {
            if (offset <= 2) return offset
            if (offset <= 5) return offset - 1
            if (offset <= 10) return offset - 2
            return 8
        }
    }

    return TransformedText(AnnotatedString(out), dateTranslator)
}


/**
 * Empty field with no error, so the supporting slot stays blank.
 */
@Preview(showBackground = true)
@Composable
fun PreviewDateInputBox() {
    Box(modifier = Modifier.background(Color.White)) {
        DateInputBox(
            value = "",
            onValueChange = { },
            label = stringResource(R.string.start_date)
        )
    }
}

/**
 * Field with text and no error, so SupportText shows the format hint.
 */
@Preview(showBackground = true)
@Composable
fun PreviewDateInputBoxWithInput() {
    Box(modifier = Modifier.background(Color.White)) {
        DateInputBox(
            value = "102122",
            onValueChange = { },
            label = stringResource(R.string.start_date)
        )
    }
}

/**
 * The error text replaces the hint and switches the field to its red error colors.
 */
@Preview(showBackground = true)
@Composable
fun PreviewDateInputBoxWithError() {
    Box(modifier = Modifier.background(Color.White)) {
        DateInputBox(
            value = "102122",
            onValueChange = { },
            label = stringResource(R.string.start_date),
            errorText = "Invalid date"
        )
    }
}

/**
 * The whole sheet with no loading or error state and no-op callbacks.
 */
@Preview(showBackground = true)
@Composable
private fun PreviewDatePickerBottomSheet() {
    Box(modifier = Modifier.background(Color.White)) {
        DatePickerBottomSheet(
            onBackPressed = {},
            onClose = {},
            isLoading = false,
            error = null,
            onGetReportClicked = { _, _ -> },
            onClearError = {}
        )
    }
}
