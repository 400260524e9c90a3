/*
 * Base action type carrying the optional view that triggered it.
 */
package com.miretra.tenfour.base

import android.view.View

open class UIAction (
    open val sender: View? = null
)
