package com.miretra.tenfour.ui.findfuel.viewmodel

import android.os.CountDownTimer
import android.util.Log

import com.miretra.tenfour.ui.findfuel.data.FuelCode

/**
 * One-second countdown for a created fuel code's expiry. Ticks log the
 * remaining seconds; on finish, if the code still carries a code and
 * expiry, raises the expiry dialog flag.
 */
class ExpiryCountdownTimer(
    private val fuelCode: FuelCode,
    private val model: FindFuelScreenViewModel,
    millisInFuture: Long
) : CountDownTimer(millisInFuture, 1000) {

    /**
     * Ticks every 1000 ms; the division truncates, e.g. 4999 ms logs 4.
     */
    override fun onTick(millisUntilFinished: Long) {
        Log.d("TIMER", "seconds remaining: ${millisUntilFinished / 1000}")
    }

    override fun onFinish() {
        Log.d("TIMER", "seconds remaining: Timer finished")
        // A code or expiry of 0 suppresses the dialog.
        if (fuelCode.code != 0 && fuelCode.expiry != 0) {
            model.showExpiryDlg.value = true
        }
    }
}
