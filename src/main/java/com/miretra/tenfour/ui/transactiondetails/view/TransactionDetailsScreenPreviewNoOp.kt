/*
 * A file-private callback taking no arguments that does nothing when invoked.
 */
package com.miretra.tenfour.ui.transactiondetails.view

private object TransactionDetailsScreenPreviewNoOp : () -> Unit {
    override fun invoke() {
        // No-op
    }
}
