package com.miretra.tenfour.tooltip.scope

import androidx.compose.ui.Modifier
import com.miretra.tenfour.tooltip.model.HighlightedViewConfig
import com.miretra.tenfour.tooltip.model.ToolTipPlacement
import com.miretra.tenfour.tooltip.util.Key

/**
 * What the content of UnifyCoachmark can do with its coach marks.
 */
interface CoachMarkScope {

    /**
     * Shows the tooltip of the view registered under key, hiding the one shown before.
     */
    fun show(key: Key)

    /**
     * Hides the tooltip being shown, if any.
     */
    fun hide()

    /**
     * Handles a tap on the overlay as the UnifyCoachmark's onOverlayClicked decides.
     */
    fun onOverlayClicked()

    /**
     * Registers this view under key: its tooltip goes on the toolTipPlacement side and the overlay
     * cuts the view out as highlightedViewConfig says.
     */
    fun Modifier.enableCoachMark(
        key: Key,
        toolTipPlacement: ToolTipPlacement,
        highlightedViewConfig: HighlightedViewConfig = HighlightedViewConfig(),
    ): Modifier
}
