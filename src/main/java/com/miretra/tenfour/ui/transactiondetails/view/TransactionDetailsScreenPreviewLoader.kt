/*
 * A file-private callback that takes an optional input stream and a source URL string, ignores
 * both, and does nothing.
 */
package com.miretra.tenfour.ui.transactiondetails.view

import java.io.InputStream

private object TransactionDetailsScreenPreviewLoader : (InputStream?, String) -> Unit {
    override fun invoke(@Suppress("UNUSED_PARAMETER") stream: InputStream?,
                        @Suppress("UNUSED_PARAMETER") sourceURL: String) {
        // No-op
    }
}
