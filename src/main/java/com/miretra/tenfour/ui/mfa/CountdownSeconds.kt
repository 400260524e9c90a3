package com.miretra.tenfour.ui.mfa

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import kotlin.time.DurationUnit
import kotlin.time.toDuration

// Counts down one second at a time, then re-enables resending the code
suspend fun countdownSeconds(secondsToEnable: MutableState<Int>, isResendCodeEnable: MutableState<Boolean>) {
    // Starting at 30, this takes about 30 seconds; zero or less enables resend at once.
    while (secondsToEnable.value > 0) {
        delay(1.toDuration(DurationUnit.SECONDS))
        secondsToEnable.value--
    }
    isResendCodeEnable.value = true
}
