/*
 * Size-change callback that copies the measured height in pixels into a shared MutableState, so
 * readers of it recompose.
 */
package com.miretra.tenfour.ui.dashboard.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize

internal class DividerHeightChangeAction(val dividerHeight: MutableState<Int>) :
  (IntSize) -> Unit {
  override fun invoke(intSize: IntSize) {
    dividerHeight.value = intSize.height
  }
}
