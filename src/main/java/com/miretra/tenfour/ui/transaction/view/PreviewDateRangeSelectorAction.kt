/*
 * A file-private lambda that accepts a DateRangeOption, ignores it and has no effect.
 */
package com.miretra.tenfour.ui.transaction.view

private val PreviewDateRangeSelectorAction = { _: DateRangeOption -> }
