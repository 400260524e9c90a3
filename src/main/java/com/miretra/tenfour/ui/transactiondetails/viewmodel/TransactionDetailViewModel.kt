/*
 * Turns a Transaction into display strings for a detail screen and loads related data into
 * MutableStateFlow fields that a view can observe. Currency and unit ids map to fixed labels
 * through private when lookups, which the public string helpers combine. Location details and the
 * product name are fetched in viewModelScope coroutines on the IO dispatcher and written into the
 * flows when their results arrive. The receipt download uses showLoading both as a spinner flag
 * and as a guard against overlapping requests, and hands the PDF stream to a callback supplied by
 * the caller.
 */
package com.miretra.tenfour.ui.transactiondetails.viewmodel

import androidx.lifecycle.viewModelScope
import com.miretra.tenfour.base.BaseViewModel
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.base.UIAction
import com.miretra.tenfour.base.formatNumber
import com.miretra.tenfour.data.repository.LocationRepository
import com.miretra.tenfour.data.repository.TransactionRepository
import com.miretra.tenfour.datamodel.response.locations.LocationDetails
import com.miretra.tenfour.datamodel.response.transactions.Transaction
import com.miretra.tenfour.ui.transactiondetails.TransactionDetailState
import com.miretra.tenfour.utils.capitalizeWords
import java.io.InputStream
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class TransactionDetailViewModel(val preferencesManager: PreferencesManager,
                                 private val locationRepository: LocationRepository,
                                 private val transactionRepository: TransactionRepository): BaseViewModel<TransactionDetailState>(
        TransactionDetailState(""))  {

    override fun handleAction(uiAction: UIAction) {
        TODO("Not yet implemented")
    }

    var locationCity = MutableStateFlow("")
    var locationAddress = MutableStateFlow("")
    var logoUrl = MutableStateFlow("")
    var product_name = MutableStateFlow("")
    /**
     * Set by showModalLoading and by the repository's loading callback; getTransactionReceipt also
     * reads it to refuse a new request.
     */
    var showLoading = MutableStateFlow(false)

    fun showModalLoading(show: Boolean) {
        showLoading.value = show
    }

    /**
     * Joins the currency and unit labels, so currencyid 1 and unitid 2 give "USD/Gallon", and ids
     * that match neither lookup give "".
     */
    fun getCurrencyString(transaction: Transaction): String {
        var result = ""
        if(getCurrency(transaction).isNotEmpty()) {
            result = getCurrency(transaction) + "/"
        }
        if(getUnit(transaction).isNotEmpty()) {
            result += getUnit(transaction)
        }
        return result
    }

    /**
     * Masks the card as "****" followed by the stored digits; a null value yields an empty string.
     */
    fun getCardLastFourNumber(transaction: Transaction): String {
        var result = ""
        if (transaction.lastFourNumber != null) {
            result = "****" + transaction.lastFourNumber
        }
        return result
    }

    fun getQuantityString(transaction: Transaction): String {
        // Uses the short unit label, so a quantity with unitid 1 reads as the formatted number
        // followed by " ltr".
        return transaction.quantity.formatNumber() + " " + getUnitString(transaction)
    }

    private fun getCurrency(transaction: Transaction) : String {
        return when (transaction.currencyid) {
            1 -> "USD"
            2 -> "CAD"
            else -> {
                ""
            }
        }
    }

    private fun getUnit(transaction: Transaction) : String {
        return when (transaction.unitid) {
            1 -> "Liter"
            2 -> "Gallon"
            else -> {
                ""
            }
        }
    }

    private fun getUnitString(transaction: Transaction) : String {
        return when (transaction.unitid) {
            1 -> "ltr"
            2 -> "gal"
            else -> {
                ""
            }
        }
    }

    fun getLocationDetails(transaction: Transaction) {
        if(transaction.locationid != null) {
            viewModelScope.launch(Dispatchers.IO) {
                // Only the success path updates state; loading and error callbacks do nothing
                // here.
                locationRepository.getLocationDetail(transaction.locationid!!, onLoading = {  }, onSuccess = {
                    processLocationData(it)
                }, onError = { })
            }
        }
    }

    private fun processLocationData(locationDetails: LocationDetails?) {
        // A null response or null details clears both fields to "" instead of leaving earlier
        // values.
        locationAddress.value = locationDetails?.details?.fullAddress ?: ""
        logoUrl.value = locationDetails?.details?.logoUrl() ?: ""
    }

    fun getProduct(transaction: Transaction) {
        viewModelScope.launch (Dispatchers.IO){
            var productName = ""

            try {
                // The last fuel type matching both fuel type and fuel use wins
                preferencesManager.fuelTypesList?.fuelTypes?.forEach {
                    if (it.fuelType == transaction.fueltype && it.fuelUse == transaction.fueluse) {
                        it.descriptionEnUs?.let {
                            productName = it
                        }
                    }
                }
            } catch (e: Exception) {
                // Any failure while scanning the cached fuel types falls back to an empty product
                // name.
                productName = ""
            }

            // Locale.ROOT keeps the lowercasing independent of the device locale before
            // capitalizeWords runs.
            product_name.value =
                productName.lowercase(Locale.ROOT).capitalizeWords()
        }
    }

    fun getTransactionReceipt(fuelCodeId: Int, sharePDFFile: (pdfFile: InputStream, pdfFileName: String) -> Unit) {
        val carrierID = preferencesManager.getCarrierID()
        if (carrierID != null) {
            // Loading is switched on before the coroutine starts, so a second call that arrives
            // while a request is pending is ignored.
            if (carrierID.isNotEmpty() && !showLoading.value) {
                showModalLoading(true)
                viewModelScope.launch(Dispatchers.IO) {
                    // The PDF is shared only when a body is returned, with the fuel code id as its
                    // file name; errors just hide the spinner.
                    transactionRepository.getTransactionReceipt(fuelCodeId, onLoading = { showModalLoading(it) }, onSuccess = {
                        if(it != null) sharePDFFile(it.byteStream(), fuelCodeId.toString())
                    }, onError = { showModalLoading(false) })
                }
            }
        }
    }

}
