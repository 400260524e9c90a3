/*
 * Checkbox change handler that copies the new selection into local UI state and saves the inverse
 * as the prompt setting.
 */
package com.miretra.tenfour.ui.findfuel.view

import androidx.compose.runtime.MutableState

import com.miretra.tenfour.base.PreferencesManager

class PreAuthToggle(
    private val checked: MutableState<Boolean>,
    private val preferencesManager: PreferencesManager
) : (Boolean) -> Unit {
    override fun invoke(selection: Boolean) {
        checked.value = selection
        // Inverted, so a checked box disables the prompt.
        preferencesManager.setPreAuthPromptEnabled(!selection)
    }
}
