/*
 * Immutable screen state carrying one string; the data class supplies equality and copy.
 */
package com.miretra.tenfour.ui.notification

data class NotificationEnableState(val parameter: String)
