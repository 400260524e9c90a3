/*
 * Click handler that forwards each call to the supplied closeDialog function.
 */
package com.miretra.tenfour.ui.invitefriend.view

class InviteFriendWorksDialogDismissAction(
    private val closeDialog: () -> Unit
) : () -> Unit {
    override fun invoke() {
        closeDialog()
    }
}
