/*
 * Stateless semantics block that tags the receiving node's content type as a password, a hint
 * autofill reads.
 */
package com.miretra.tenfour.ui.login.view

import androidx.compose.ui.autofill.ContentType
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentType

private object PasswordContentTypeSetter : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.contentType = ContentType.Password
    }
}
