/*
 * Turns a transaction tap into opening that transaction's detail screen, with the Context read
 * from the holder at tap time.
 */
package com.miretra.tenfour.ui.bottomnav.view

import android.content.Context
import com.miretra.tenfour.datamodel.response.transactions.Transaction
import kotlin.jvm.internal.Ref

internal class OpenTransactionDetail(
    private val context: Ref.ObjectRef<Context>
) : (Transaction) -> Unit {

    override fun invoke(trans: Transaction) {
        openTransactionDetailScreen(context.element, trans)
    }
}
