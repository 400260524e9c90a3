/*
 * Names the eight modal bottom sheet states as plain enum constants.
 */
package com.miretra.tenfour.ui.findfuel.data

enum class ModalBottomSheetAction {
    INITIAL, CONFIRM_PAYMENT_VIEW, FUEL_CODE_VIEW, SETUP_PAYMENT_VIEW, PAYMENT_LIST_VIEW, TIER_UNLOCKED, POINTS_VIEW, CUSTOM_AMOUNT_VIEW
}
