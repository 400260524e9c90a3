/*
 * Four date-range choices: fixed spans of 30 or 60 days, year to date, or custom.
 */
package com.miretra.tenfour.ui.transaction.view

enum class DateRangeOption {
    LAST_30_DAYS,
    LAST_60_DAYS,
    YEAR_TO_DATE,
    CUSTOM_RANGE
}
