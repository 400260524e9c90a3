/*
 * Choices of date range for a transaction report: three fixed windows ending today, or a custom
 * pair of raw date strings.
 */
package com.miretra.tenfour.ui.transaction.viewmodel

sealed interface ReportType {
    data object LastThirtyDays : ReportType
    data object LastSixtyDays : ReportType
    data object YearToDate : ReportType
    data class CustomRange(val startDate: String?, val endDate: String?) : ReportType
}
