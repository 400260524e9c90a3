/*
 * Writes false into the shared visibility flag, so composables reading that MutableState recompose
 * without the modal.
 */
package com.miretra.tenfour.ui.transaction.view

import androidx.compose.runtime.MutableState

/**
 * Closes the email sent modal.
 */
internal class HideEmailSentModal(
    private val showEmailSentModalState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showEmailSentModalState.value = false
    }
}
