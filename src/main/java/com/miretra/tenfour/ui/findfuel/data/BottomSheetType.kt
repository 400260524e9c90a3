/*
 * Names the eight bottom sheet contents as plain enum constants without data.
 */
package com.miretra.tenfour.ui.findfuel.data

enum class BottomSheetType {
    LIST_VIEW, STATION_DETAILS, SEARCH_VIEW, GET_FUEL_CODE_VIEW, STATION_DETAILS_2, PAYMENT_LIST_VIEW, FUEL_CODE_VIEW, GET_CUSTOM_AMOUNT_VIEW
}
