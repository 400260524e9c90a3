package com.miretra.tenfour.base

import android.view.View

/**
 * The UI click action
 *
 * @property sender
 */
open class ClickAction(override val sender: View? = null): UIAction(sender)
