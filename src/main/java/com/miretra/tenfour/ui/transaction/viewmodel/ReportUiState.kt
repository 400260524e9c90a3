/*
 * States a report request moves through: idle, loading, success, or one of several errors naming
 * which date input failed.
 */
package com.miretra.tenfour.ui.transaction.viewmodel

sealed interface ReportUiState {
    data object Idle : ReportUiState
    data object Loading : ReportUiState
    data object Success : ReportUiState
    /**
     * Grouped so a single is-Error check matches every failure.
     */
    sealed interface Error : ReportUiState {
        data object DateRangeTooLargeError : Error
        data object InvalidDateError : Error
        data object InvalidEndDateError : Error
        data object InvalidStartDateError : Error
        data object Generic : Error
    }
}
