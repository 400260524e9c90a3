/*
 * Turns a chosen ReportType into a start and end timestamp string, validates it, and asks
 * TransactionUseCase to produce the report. Three writers share _transactionReportUiState: the
 * init collector mirrors the use case's report state, calculateReportDates sets validation errors
 * directly, and resetReportState returns it to Idle. A request computes its dates synchronously on
 * the caller's thread. It then launches the use case call in viewModelScope only when both strings
 * are non-null, so a validation failure leaves its error state in place and sends nothing.
 */
package com.miretra.tenfour.ui.transaction.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.ui.transaction.usecase.TransactionReportState
import com.miretra.tenfour.ui.transaction.usecase.TransactionUseCase

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.time.temporal.ChronoUnit

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Pattern of the strings sent to the use case; the start is always at 00:00:00 and the end at
 * 23:59:59.
 */
private const val DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"

/**
 * Custom range input must be two-digit month, two-digit day and four-digit year with no
 * separators.
 */
private const val INPUT_FIELD_FORMAT = "MMddyyyy"

private const val ONE_DAY = 1

private const val THIRTY_DAYS = 30L

private const val SIXTY_DAYS = 60L

private const val ONE_MONTH = 1

/**
 * Largest allowed day count between start and end; a leap year's whole year-to-date span is
 * exactly 365 and still passes.
 */
private const val ONE_YEAR = 365

class TransactionReportViewModel(
    preferencesManager: PreferencesManager,
    private val transactionUseCase: TransactionUseCase
) : ViewModel() {
    /**
     * Starts Idle; whichever writer sets it last wins, so a later use case emission replaces an
     * earlier validation error.
     */
    private val _transactionReportUiState = MutableStateFlow<ReportUiState>(ReportUiState.Idle)
    val transactionReportUiState: StateFlow<ReportUiState> get() = _transactionReportUiState
    val currentUserEmail = preferencesManager.userEmail

    init {
        // Collects for as long as viewModelScope lives, mapping each use case state onto the
        // matching UI state.
        transactionUseCase.transactionNetworkReportState.onEach {
            _transactionReportUiState.value = when (it) {
                TransactionReportState.Error -> ReportUiState.Error.Generic
                TransactionReportState.Idle -> ReportUiState.Idle
                TransactionReportState.Loading -> ReportUiState.Loading
                TransactionReportState.Success -> ReportUiState.Success
                else -> throw NoWhenBranchMatchedException()
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Dates are computed before the coroutine starts, so error states appear at once; the use case
     * is only called with a complete pair.
     */
    fun requestTransactionReport(reportType: ReportType) {
        val (startDate, endDate) = calculateReportDates(reportType)
        viewModelScope.launch {
            if (startDate != null && endDate != null) {
                transactionUseCase.requestTransactionReport(startDate, endDate)
            }
        }
    }

    /**
     * Clears a shown success or error so the next observer sees Idle.
     */
    fun resetReportState() {
        _transactionReportUiState.value = ReportUiState.Idle
    }

    /**
     * Yields null both for a missing string and for one that does not match the formatter, so
     * callers check the raw input to tell the two apart.
     */
    private fun parseCustomDate(dateString: String?, formatter: DateTimeFormatter): LocalDate? {
        return try {
            if (dateString != null) {
                LocalDate.parse(dateString, formatter)
            } else {
                null
            }
        } catch (e: DateTimeParseException) {
            null
        }
    }

    /**
     * Returns formatted (start, end) strings, or (null, null) after setting an error state; today
     * comes from the system clock in the default time zone.
     */
    private fun calculateReportDates(reportType: ReportType): Pair<String?, String?> {
        val today = LocalDate.now()
        val dateTimeFormatter = DateTimeFormatter.ofPattern(DATE_FORMAT)
        val fieldFormatter = DateTimeFormatter.ofPattern(INPUT_FIELD_FORMAT)
        val result = when (reportType) {
            is ReportType.LastThirtyDays -> {
                // Thirty days back, so the range spans 31 calendar days once both ends are
                // counted.
                val days = today.minusDays(THIRTY_DAYS)
                Pair(days, today)
            }

            is ReportType.LastSixtyDays -> {
                val days = today.minusDays(SIXTY_DAYS)
                Pair(days, today)
            }

            is ReportType.YearToDate -> {
                // The first of January of the current year.
                val startOfYear = LocalDate.of(today.year, ONE_MONTH, ONE_DAY)
                Pair(startOfYear, today)
            }

            is ReportType.CustomRange -> {
                val startDate: LocalDate? = parseCustomDate(reportType.startDate, fieldFormatter)
                val endDate: LocalDate? = parseCustomDate(reportType.endDate, fieldFormatter)

                // Raw nulls are checked before parse results, so for each side a missing field and
                // an unparseable one give the same error; both failing takes priority over one.
                when {
                    reportType.startDate == null && reportType.endDate == null -> {
                        _transactionReportUiState.value = ReportUiState.Error.InvalidDateError
                        return Pair(null, null)
                    }

                    reportType.startDate == null -> {
                        _transactionReportUiState.value = ReportUiState.Error.InvalidStartDateError
                        return Pair(null, null)
                    }

                    reportType.endDate == null -> {
                        _transactionReportUiState.value = ReportUiState.Error.InvalidEndDateError
                        return Pair(null, null)
                    }

                    // Reached only when both strings were given but neither matched the input
                    // pattern.
                    startDate == null && endDate == null -> {
                        _transactionReportUiState.value = ReportUiState.Error.InvalidDateError
                        return Pair(null, null)
                    }

                    startDate == null -> {
                        _transactionReportUiState.value = ReportUiState.Error.InvalidStartDateError
                        return Pair(null, null)
                    }

                    endDate == null -> {
                        _transactionReportUiState.value = ReportUiState.Error.InvalidEndDateError
                        return Pair(null, null)
                    }

                    // A reversed range is reported against the end date; equal dates pass and give
                    // a one-day report.
                    startDate.isAfter(endDate) -> {
                        _transactionReportUiState.value = ReportUiState.Error.InvalidEndDateError
                        return Pair(null, null)
                    }

                    else -> Pair(startDate, endDate)
                }
            }
        }

        // Counts whole days from start to end with the end excluded; runs for every type, but only
        // a custom range can exceed the limit, e.g. a range whose end is one year and one day
        // after its start gives 366.
        val daysBetween = ChronoUnit.DAYS.between(result.first, result.second)
        if (daysBetween > ONE_YEAR) {
            _transactionReportUiState.value = ReportUiState.Error.DateRangeTooLargeError
            return Pair(null, null)
        }

        // Start becomes midnight of the first day.
        val start = result.first.atStartOfDay().format(dateTimeFormatter)
        // Next midnight minus one second is 23:59:59 on the end date, so the whole last day is
        // included.
        val end = result.second.plusDays(ONE_DAY.toLong()).atStartOfDay().minusSeconds(1)
            .format(dateTimeFormatter)

        return Pair(start, end)
    }
}
