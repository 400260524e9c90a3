/*
 * Click handler that flips the snackbar flag and, when the referrer code is non-empty, copies the
 * code to the clipboard.
 */
package com.miretra.tenfour.ui.invitefriend.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

class InviteFriendLandingCopyReferrerCodeAction(
    private val referrerCode: String?,
    private val clipboardManager: ClipboardManager,
    private val showSnackBar: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Flips rather than sets, so a click while the flag is already true turns it false.
        showSnackBar.value = !showSnackBar.value

        // A null or empty code skips the copy, but the flag has still flipped.
        if (!referrerCode.isNullOrEmpty()) {
            clipboardManager.setText(AnnotatedString(referrerCode))
        }
    }
}
