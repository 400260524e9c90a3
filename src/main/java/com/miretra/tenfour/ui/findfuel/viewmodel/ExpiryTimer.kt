package com.miretra.tenfour.ui.findfuel.viewmodel

import android.os.CountDownTimer
import com.miretra.tenfour.utils.toHours
import com.miretra.tenfour.utils.toMinutes

/**
 * Ticks every 1000 ms, and each tick can write the remaining milliseconds into the view model's
 * flow.
 */
class ExpiryTimer(millisInFuture : Long, private val model:FindFuelScreenViewModel) : CountDownTimer(millisInFuture, 1000L) {
    // Every second: above one minute left, the time to expire is only updated when the minute changes;
    // otherwise it is updated on every tick.
    override fun onTick(millisUntilFinished: Long) {
        if(millisUntilFinished > 0) {
            val minsTime = millisUntilFinished.toMinutes()
            val hoursTime = millisUntilFinished.toHours()
            if(minsTime > 1) {
                // StateFlow already drops equal values. Comparing minutes also skips changes
                // within a minute, so collectors get one update per minute.
                if(model._timeToExpire.value.toMinutes() != minsTime)
                    model._timeToExpire.value = millisUntilFinished
            } else {
                model._timeToExpire.value = millisUntilFinished
            }
        }
    }

    // After the expected time is over, the time is set to 0 and the timer is marked as not running.
    override fun onFinish() {
        model._timeToExpire.value = 0L
        model.isTimerRunning = false
    }
}
