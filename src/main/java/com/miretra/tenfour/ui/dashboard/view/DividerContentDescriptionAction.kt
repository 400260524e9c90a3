/*
 * Semantics block that sets the accessibility content description of the receiving node to the
 * fixed text "divider".
 */
package com.miretra.tenfour.ui.dashboard.view

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

internal object DividerContentDescriptionAction : (SemanticsPropertyReceiver) -> Unit {
  override fun invoke(semantics: SemanticsPropertyReceiver) {
    semantics.contentDescription = "divider"
  }
}
