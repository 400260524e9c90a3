/*
 * A closed set of two singleton states, DateRange and CustomRange, that the actions in this
 * package read and set through a shared MutableState.
 */
package com.miretra.tenfour.ui.transaction.view

sealed interface SheetState {
    data object DateRange : SheetState
    data object CustomRange : SheetState
}
