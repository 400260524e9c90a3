/*
 * Another file-private, argument-free callback whose invocation has no effect.
 */
package com.miretra.tenfour.ui.transactiondetails.view

private object TransactionDetailsScreenPreviewNoOp2 : () -> Unit {
    override fun invoke() {
        // No-op
    }
}
