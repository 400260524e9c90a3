/*
 * Orders the four how-it-works steps, with value giving each one's zero-based position.
 */
package com.miretra.tenfour.ui.howitworks.view

enum class Screens(val value: Int) {
    HOW_IT_WORKS_GET_FUEL_CODE(0),
    HOW_IT_WORKS_ACTIVATE_THE_PUMP(1),
    HOW_IT_WORKS_FILL_UP_AND_SAVE(2),
    HOW_IT_WORKS_TRANSACTION_COMPLETE(3);
}
