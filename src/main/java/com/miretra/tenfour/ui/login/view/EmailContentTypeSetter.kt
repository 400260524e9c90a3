/*
 * Stateless semantics block that tags the receiving node's content type as an email address, a
 * hint autofill reads.
 */
package com.miretra.tenfour.ui.login.view

import androidx.compose.ui.autofill.ContentType
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentType

private object EmailContentTypeSetter : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.contentType = ContentType.EmailAddress
    }
}
