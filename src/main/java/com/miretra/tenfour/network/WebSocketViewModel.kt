package com.miretra.tenfour.network

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.ui.findfuel.data.FuelCode
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Callbacks arrive on the main thread via observeOn, so setting LiveData values directly is valid.
 */
class WebSocketViewModel(
    //initial parameters
    private val preferencesManager: PreferencesManager,
) : ViewModel(), IWebSocketListener {
    private val _openSocket = MutableLiveData<Boolean>()
    var openSocket: LiveData<Boolean> = _openSocket
    private var _fuelCodeStatusAlert = MutableLiveData<String>()
    var fuelCodeStatusAlert: LiveData<String> = _fuelCodeStatusAlert
    /**
     * Empty means no status to handle (none yet, or the last one handled), since the client never
     * reports an empty status.
     */
    var paymentStatus = MutableStateFlow<String>("")
    val bearerToken = preferencesManager.getAccessToken()

    fun openSocketConnection(shouldWe: Boolean) {
        // Emits only on change. The first call always emits because the value starts null.
        if (shouldWe != _openSocket.value)
            _openSocket.value = shouldWe
    }

    override fun showFuelCodeReadyStatus(status: String) {
        _fuelCodeStatusAlert.value = status
        _openSocket.value = false
        clearFuelCodeStatus()
    }

    fun clearFuelCodeStatus() {
        // Replaces the used code with a default FuelCode.
        preferencesManager.setFuelCode(FuelCode())
    }

    override fun showAddPaymentStatus(status: String) {
        // StateFlow drops equal values; handlePaymentStatus clears it, so the next one is seen.
        paymentStatus.value = status
        _openSocket.value = false
    }

    /**
     * Hands the current add-payment status to the screen once (success or failure, any other
     * text is ignored), then clears it, so a second identical status (two declines) is seen again.
     */
    fun handlePaymentStatus(onLoaded: () -> Unit, onFailed: (String) -> Unit) {
        when (val status = paymentStatus.value) {
            "Payment loaded with success" -> onLoaded()
            "Payment load failed" -> onFailed(status)
        }
        paymentStatus.value = ""
    }
}
