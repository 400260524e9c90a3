/*
 * Decodes one transaction from the launching intent, gets TransactionDetailViewModel through Koin
 * and composes TransactionDetailScreen. The view model's flows are collected as State and passed
 * down, so product, city, address and logo fill in as they arrive. Sharing runs
 * getTransactionReceipt, which hands the stream to sharePDFFile.
 */
package com.miretra.tenfour.ui.transactiondetails.view

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import com.miretra.tenfour.datamodel.response.transactions.Transaction
import com.miretra.tenfour.ui.transactiondetails.viewmodel.TransactionDetailViewModel
import com.miretra.tenfour.utils.UtilityMethods
import com.miretra.tenfour.utils.createPDF
import java.io.InputStream
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Hosts TransactionDetailScreen for the transaction passed as encoded JSON under the key
 * "Transaction". Without a readable transaction there is nothing to show, so it closes.
 */
class TransactionDetailsActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val transaction: Transaction? =
            UtilityMethods.convertJSONToObject(intent?.getStringExtra("Transaction"))
        // Returning right after finish() skips getViewModel and setContent, so a missing or
        // unreadable extra creates no view model.
        if (transaction == null) {
            finish()
            return
        }
        val viewModel: TransactionDetailViewModel = getViewModel()
        setContent {
            TransactionDetailScreen(
                closeFunc = { finish() },
                transaction = transaction,
                sharePDFFile = ::sharePDFFile,
                quantityString = viewModel.getQuantityString(transaction),
                productNameState = viewModel.product_name.collectAsState(),
                locationCity = viewModel.locationCity.collectAsState(),
                locationAddress = viewModel.locationAddress.collectAsState(),
                logoUrl = viewModel.logoUrl.collectAsState(),
                launchedEffect = {
                    LaunchedEffect(transaction) {
                        // The effect is keyed on transaction, so these calls run when the effect
                        // enters composition and not on every recomposition. Location is requested
                        // before product.
                        viewModel.getLocationDetails(transaction)
                        viewModel.getProduct(transaction)
                    }
                },
                transactionReceipt = {
                    viewModel.getTransactionReceipt(transaction.fuelcodeid, ::sharePDFFile)
                },
                currencyString = viewModel.getCurrencyString(transaction),
                lastFourNumber = viewModel.getCardLastFourNumber(transaction)
            )
        }
    }

    /**
     * Saves the receipt PDF to the cache and opens the share sheet for it.
     */
    private fun sharePDFFile(inputStream: InputStream, fileName: String) {
        // createPDF copies the stream into the cache directory, falling back to the app name when
        // fileName is empty. It then returns a chooser intent, which this method starts.
        startActivity(createPDF(inputStream, fileName))
    }
}
