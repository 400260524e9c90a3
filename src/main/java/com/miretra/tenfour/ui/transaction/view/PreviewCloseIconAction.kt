/*
 * A file-private lambda that takes no arguments and does nothing when invoked.
 */
package com.miretra.tenfour.ui.transaction.view

private val PreviewCloseIconAction = { }
