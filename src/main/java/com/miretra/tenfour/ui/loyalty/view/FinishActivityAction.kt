/*
 * Click action that finishes the activity. The cast throws ClassCastException unless context is a
 * ComponentActivity.
 */
package com.miretra.tenfour.ui.loyalty.view

import android.content.Context
import androidx.activity.ComponentActivity

class FinishActivityAction(
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        (context as ComponentActivity).finish()
    }
}
