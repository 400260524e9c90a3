/*
 * A file-private lambda that accepts a DateRangeOption, ignores it and does nothing.
 */
package com.miretra.tenfour.ui.transaction.view

private val PreviewTransactionReportOptionAction = { _: DateRangeOption -> }
