/*
 * Two search states, SEARCHING and HISTORY, as plain enum constants.
 */
package com.miretra.tenfour.ui.findfuel.data

enum class SearchState {
    SEARCHING, HISTORY
}
