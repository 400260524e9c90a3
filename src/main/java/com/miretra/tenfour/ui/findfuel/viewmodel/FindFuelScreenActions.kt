/*
 * Models the fuel-finding screen's clicks as a closed ClickAction hierarchy.
 */
package com.miretra.tenfour.ui.findfuel.viewmodel

import com.miretra.tenfour.base.ClickAction

/**
 * FindFuel button actions.
 */
sealed class FindFuelScreenActions : ClickAction() {

    /**
     * Declared as an object, so every ClickIt reference is one instance.
     */
    object ClickIt : FindFuelScreenActions()
}
