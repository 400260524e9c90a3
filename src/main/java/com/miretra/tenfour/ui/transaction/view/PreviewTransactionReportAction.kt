/*
 * A file-private no-argument lambda whose invocation does nothing at all.
 */
package com.miretra.tenfour.ui.transaction.view

private val PreviewTransactionReportAction = { }
