/*
 * Shows a modal bottom sheet where the user picks a date range and asks the view model for a
 * transaction report. TransactionReportScreen keeps a local two-step state: the date range list,
 * built from TransactionReportBottomSheet and DateRangeSelector, and a custom range picker reached
 * by choosing the custom option. Preset options are mapped through toReportType and requested at
 * once, while the picker supplies its own from and to dates. The screen collects the view model's
 * ReportUiState, passes the loading flag (and, on the picker step, any error) to the visible step,
 * and hands Success to transactionReportSentEffect.
 */
package com.miretra.tenfour.ui.transaction.view

import androidx.activity.compose.BackHandler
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.miretra.tenfour.R
import com.miretra.tenfour.tooltip.util.clickable
import com.miretra.tenfour.ui.neutralBackgroundSecondary
import com.miretra.tenfour.ui.neutralGray03
import com.miretra.tenfour.ui.neutralGray08
import com.miretra.tenfour.ui.textNeutralPrimary
import com.miretra.tenfour.ui.transaction.viewmodel.ReportType
import com.miretra.tenfour.ui.transaction.viewmodel.ReportUiState
import com.miretra.tenfour.ui.transaction.viewmodel.TransactionReportViewModel
import com.miretra.wexbuttons.Button
import org.koin.androidx.compose.koinViewModel

@Composable
fun TransactionReportScreen(
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit,
    onSent: () -> Unit,
    transactionReportViewModel: TransactionReportViewModel = koinViewModel()
) {
    // Every time the sheet enters composition it starts on the date range list. This is plain
    // remember, so the step is not kept across a configuration change.
    var currentSheetState: SheetState by remember { mutableStateOf<SheetState>(SheetState.DateRange) }
    // Collected as Compose state, so any new ReportUiState recomposes the sheet and restarts the
    // LaunchedEffect below.
    val transactionReportState = transactionReportViewModel.transactionReportUiState.collectAsState()
    val shape = RoundedCornerShape(
        topStart = 16.dp,
        topEnd = 16.dp
    )
    // skipPartiallyExpanded opens the sheet fully in one step, and the empty dragHandle draws no
    // handle. A swipe down or a tap outside the sheet calls onDismiss.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = modifier,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        shape = shape,
        containerColor = Color.White,
        dragHandle = {}
    ) {
        // Registered inside the sheet content, so back presses go here while the sheet is shown.
        // The first step closes the whole sheet.
        BackHandler {
            if (currentSheetState == SheetState.DateRange) {
                onDismiss()
            } else {
                // back on the custom range screen returns to the date range screen
                currentSheetState = SheetState.DateRange
            }
        }
        // Keyed on the state value, so the effect reruns only when the value changes. Only Success
        // triggers work here. Loading and Error reach the UI through the isLoading and error
        // values read in the branches below.
        LaunchedEffect(transactionReportState.value) {
            when (transactionReportState.value) {
                ReportUiState.Idle -> {
                }
                ReportUiState.Loading -> {
                }
                ReportUiState.Success -> {
                    // The state holder itself is passed along with the view model, so the effect
                    // can read the current value rather than the one captured here.
                    transactionReportSentEffect(onSent, transactionReportViewModel, transactionReportState)
                }
                is ReportUiState.Error -> {
                }
            }
        }
        when (currentSheetState) {
            SheetState.CustomRange -> {
                val isLoading = transactionReportState.value is ReportUiState.Loading
                // A safe cast, so error is null unless the state is ReportUiState.Error.
                val error = (transactionReportState.value as? ReportUiState.Error)
                // Back returns to the list, close dismisses the whole sheet, and clearing an error
                // resets the view model's report state. A request carries the picker's from and to
                // in ReportType.CustomRange.
                DatePickerBottomSheet(
                    onBackPressed = { currentSheetState = SheetState.DateRange },
                    onClose = onDismiss,
                    isLoading = isLoading,
                    error = error,
                    onGetReportClicked = { from, to ->
                        transactionReportViewModel.requestTransactionReport(
                            ReportType.CustomRange(
                                from,
                                to
                            )
                        )
                    },
                    onClearError = {
                        transactionReportViewModel.resetReportState()
                    }
                )
            }

            SheetState.DateRange -> {
                val isLoading = transactionReportState.value is ReportUiState.Loading
                // The list step receives only the loading flag. Error states are not passed to it.
                TransactionReportBottomSheet(
                    onClickGetReport = { selectedReport ->
                        if (selectedReport == DateRangeOption.CUSTOM_RANGE) {
                            // Choosing the custom option only switches to the picker step. It
                            // sends no request until the picker supplies dates.
                            currentSheetState = SheetState.CustomRange
                            // The labelled return leaves just this lambda, skipping the request
                            // below.
                            return@TransactionReportBottomSheet
                        }
                        transactionReportViewModel.requestTransactionReport(
                            reportType = selectedReport.toReportType()
                        )
                    },
                    isLoading = isLoading,
                    onClosePressed = onDismiss
                )
            }
        }
    }
}

/**
 * In this file the list step diverts CUSTOM_RANGE before calling this, so only the three preset
 * options arrive here from that path.
 */
internal fun DateRangeOption.toReportType(): ReportType = when (this) {
    DateRangeOption.LAST_30_DAYS -> ReportType.LastThirtyDays
    DateRangeOption.LAST_60_DAYS -> ReportType.LastSixtyDays
    DateRangeOption.YEAR_TO_DATE -> ReportType.YearToDate
    // The when must cover every option. A custom range reached this way carries no dates, unlike
    // the picker path, which builds its range from the typed dates.
    DateRangeOption.CUSTOM_RANGE -> ReportType.CustomRange(null, null)
}

@Composable
fun TransactionReportBottomSheet(
    modifier: Modifier = Modifier,
    onClickGetReport: (DateRangeOption) -> Unit,
    isLoading: Boolean,
    onClosePressed: () -> Unit
) {
    // This copy of the selection must start at the same option as DateRangeSelector's default.
    // Nothing passes initialSelection, so if one default changed alone, the highlighted radio and
    // the requested report would differ until the user tapped a row.
    var currentSelection by remember { mutableStateOf(DateRangeOption.LAST_30_DAYS) }
    // The caller's modifier is chained last with then, after the white background, the 16dp side
    // and 12dp top padding, and navigationBarsPadding. That last padding keeps the button above
    // the system navigation bar.
    Column(
        modifier = Modifier
            .background(Color.White)
            .padding(
                horizontal = 16.dp,
            )
            .padding(top = 12.dp)
            .navigationBarsPadding()
            .then(modifier)
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            Column() {
                Text(
                    modifier = Modifier.padding(top = 15.dp),
                    text = stringResource(R.string.get_report_by_email),
                    style = TextStyle(
                        fontSize = 16.sp,
                        lineHeight = 24.sp,
                        fontWeight = FontWeight(500),
                        color = Color.Black,
                        letterSpacing = 0.1.sp,
                    )
                )
                Spacer(
                    modifier = Modifier
                        .height(4.dp)
                )
                Text(
                    text = stringResource(R.string.select_date_range),
                    style = TextStyle(
                        fontSize = 14.sp,
                        lineHeight = 20.sp,
                        fontWeight = FontWeight(400),
                        color = neutralGray08,
                        letterSpacing = 0.25.sp,
                    )
                )
            }
            // Aligned to the centre end of the Box, so the button overlays the right side of the
            // title column and sits centred against both text lines.
            CloseIcon(
                onClick = onClosePressed,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
            )
        }
        DateRangeSelector(
            onSelectionChanged = { selectedOption ->
                currentSelection = selectedOption
            }
        )
        // The custom option shows the next label because pressing it opens the picker rather than
        // requesting a report.
        val textRes = when (currentSelection) {
            DateRangeOption.CUSTOM_RANGE -> R.string.next_button
            else -> R.string.get_report
        }
        // The click lambda reads currentSelection when it is pressed, so it always sends the
        // option selected at that moment.
        GetReportButton(
            modifier = Modifier.padding(top = 16.dp),
            text = stringResource(id = textRes),
            onClick = { onClickGetReport(currentSelection) },
            isLoading = isLoading
        )
    }
}

@Composable
fun GetReportButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit,
    isLoading: Boolean
) {
    // isLoading is forwarded to the shared Button, and the caller's modifier goes to its
    // PrimaryButton.
    Button(
        text = text,
        isLoading = isLoading
    ).PrimaryButton(
        onClick = onClick,
        modifier = modifier
    )
}

@com.miretra.commons.WexPreviews
@Composable
private fun PreviewGetReportButton() {
    GetReportButton(
        text = "Get report",
        isLoading = false,
        onClick = {}
    )
}

@Composable
fun CloseIcon(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The circular clip comes before the caller's modifier, so the container colour is drawn as a
    // circle whatever the caller adds.
    IconButton(
        onClick = onClick,
        modifier = Modifier.clip(CircleShape).then(modifier),
        colors = IconButtonDefaults.iconButtonColors(
            containerColor = neutralBackgroundSecondary
        )
    ) {
        // With a null contentDescription, accessibility services do not announce this icon.
        // Unspecified tint keeps the drawable's own colours.
        Icon(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = null,
            tint = Color.Unspecified
        )
    }
}

@com.miretra.commons.WexPreviews
@Composable
private fun PreviewCloseIcon() {
    CloseIcon(onClick = {})
}

@com.miretra.commons.WexPreviews
@Composable
private fun PreviewTransactionReportBottomSheet() {
    TransactionReportBottomSheet(
        onClickGetReport = {},
        isLoading = false,
        onClosePressed = {}
    )
}

@Composable
private fun DateRangeRadioItem(
    modifier: Modifier = Modifier,
    text: String,
    icon: Int,
    isSelected: Boolean,
    onSelectChange: (Boolean) -> Unit
) {
    val textColor = textNeutralPrimary
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(52.dp)
            .clickable {
                // Both the row and the radio send the inverted flag. DateRangeSelector ignores
                // that value and always selects the tapped option, so tapping a selected row
                // leaves it selected.
                onSelectChange(!isSelected)
            }
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.align(Alignment.CenterStart)
        ) {
            Icon(
                painter = painterResource(icon),
                contentDescription = null,
                tint = Color.Unspecified
            )
            Spacer(Modifier.width(16.dp))
            Text(
                text = text,
                style = TextStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight(500),
                    color = textColor
                )
            )
        }
        RadioButton(
            selected = isSelected,
            onClick = { onSelectChange(!isSelected) },
            modifier = Modifier.align(Alignment.CenterEnd),
            colors = RadioButtonDefaults.colors(
                selectedColor = textColor
            )
        )
    }
}

@Composable
fun DateRangeSelector(
    modifier: Modifier = Modifier,
    initialSelection: DateRangeOption = DateRangeOption.LAST_30_DAYS,
    onSelectionChanged: (DateRangeOption) -> Unit
) {
    // remember has no key, so a later change to initialSelection does not reset a selection
    // already made.
    var selectedOption by remember { mutableStateOf(initialSelection) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier)
    ) {
        Spacer(modifier = Modifier.height(12.dp))
        // Rows follow the enum's declared order. The exhaustive when blocks mean a new option will
        // not compile until it has a label and an icon.
        DateRangeOption.entries.forEach { rangeOption ->
            val stringLabel = when (rangeOption) {
                DateRangeOption.LAST_30_DAYS -> stringResource(R.string.last_30_days)
                DateRangeOption.LAST_60_DAYS -> stringResource(R.string.last_60_days)
                DateRangeOption.YEAR_TO_DATE -> stringResource(R.string.year_to_date)
                DateRangeOption.CUSTOM_RANGE -> stringResource(R.string.custom_range)
            }
            val iconLabel = when (rangeOption) {
                DateRangeOption.LAST_30_DAYS -> R.drawable.ic_last_30_days
                DateRangeOption.LAST_60_DAYS -> R.drawable.ic_last_60_days
                DateRangeOption.YEAR_TO_DATE -> R.drawable.ic_year_to_date
                DateRangeOption.CUSTOM_RANGE -> R.drawable.ic_calendar_range
            }
            DateRangeRadioItem(
                text = stringLabel,
                icon = iconLabel,
                isSelected = selectedOption == rangeOption
            ) {
                // Local state is updated first so the radio redraws, then the parent is told so
                // its own copy stays in step.
                selectedOption = rangeOption
                onSelectionChanged(rangeOption)
            }
            // Every option except CUSTOM_RANGE gets a divider block. For example, after
            // LAST_30_DAYS the gap is 8dp + 1dp divider + 12dp = 21dp, and after YEAR_TO_DATE it
            // is 8 + 1 + 15 = 24dp.
            if (rangeOption != DateRangeOption.CUSTOM_RANGE) {
                Spacer(modifier = Modifier.height(8.dp))
                Divider(
                    color = neutralGray03,
                    thickness = 1.dp
                )
                Spacer(
                    modifier = Modifier
                        .height(
                            when (rangeOption) {
                                DateRangeOption.YEAR_TO_DATE -> 15.dp
                                else -> 12.dp
                            }
                        )
                )
            }
        }
        // Matches the 12dp spacer at the top of the column, so the list has the same space above
        // and below.
        Spacer(modifier = Modifier.height(12.dp))
    }
}

@com.miretra.commons.WexPreviews
@Composable
private fun PreviewDateRangeSelector() {
    // The white background and start padding roughly match how the selector sits inside
    // TransactionReportBottomSheet.
    Box(
        modifier = Modifier
            .background(Color.White)
            .padding(start = 16.dp)
    ) {
        DateRangeSelector(onSelectionChanged = {})
    }
}
