/*
 * A lifecycle observer that runs the supplied lambdas on the owner's ON_PAUSE and ON_RESUME
 * events. It has effect only after it is added with lifecycle.addObserver.
 */
package com.miretra.tenfour.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class TimerLifecycleObserver(
    private val onPauseAction: () -> Unit,
    private val onResumeAction: () -> Unit
) : DefaultLifecycleObserver {

    override fun onPause(owner: LifecycleOwner) {
        onPauseAction()
    }

    override fun onResume(owner: LifecycleOwner) {
        onResumeAction()
    }
}
