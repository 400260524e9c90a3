/*
 * Tracks the coach-mark views and which tooltip is shown. enableCoachMark registers a view on its
 * first layout and keeps its padded bounds and highlight path current. show and hide move the
 * current tooltip into lastVisibleTooltip in a fade-out state before changing the current one, and
 * onOverlayClicked walks the registration order. Copies of a config share its layout object, so
 * their bounds follow the view.
 */
package com.miretra.tenfour.tooltip.scope

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.toSize
import com.miretra.tenfour.tooltip.model.HighlightedViewConfig
import com.miretra.tenfour.tooltip.model.HighlightedViewLayout
import com.miretra.tenfour.tooltip.model.OverlayClickEvent
import com.miretra.tenfour.tooltip.model.ToolTipPlacement
import com.miretra.tenfour.tooltip.model.TooltipConfig
import com.miretra.tenfour.tooltip.util.CoachMarkDefaults
import com.miretra.tenfour.tooltip.util.Key
import com.miretra.tenfour.tooltip.util.toPx

/**
 * Keeps the registered views in the order they were first laid out, which is the order GoNext and
 * GoPrevious walk, and which tooltip is shown and which one is fading out.
 */
internal class CoachMarkScopeImpl(
    private val overlayClickEvent: (targetId: Key) -> OverlayClickEvent,
    private val density: Density,
    private val layoutDirection: LayoutDirection,
) : CoachMarkScope {

    /**
     * getOrPut below never reorders or replaces an entry, so the first layout fixes the order.
     */
    private val registered = linkedMapOf<Key, TooltipConfig>()

    var currentVisibleTooltip by mutableStateOf<TooltipConfig?>(null)
        private set

    var lastVisibleTooltip by mutableStateOf<TooltipConfig?>(null)
        private set

    override fun show(key: Key) {
        // An unregistered key leaves both tooltips unchanged.
        val tooltip = registered[key] ?: return
        fadeOutCurrent()
        currentVisibleTooltip = tooltip.copy(animationState = fadeIn)
    }

    override fun hide() {
        // With nothing shown, this sets lastVisibleTooltip to null.
        fadeOutCurrent()
        currentVisibleTooltip = null
    }

    override fun onOverlayClicked() {
        val current = currentVisibleTooltip ?: return
        val keys = registered.keys.toList()
        val index = keys.indexOf(current.key)
        // With keys [A, B, C] and B shown, GoNext shows C and GoPrevious shows A. From C, GoNext
        // finds no key at index 3 and hides; from A, GoPrevious finds none at -1 and hides.
        when (overlayClickEvent(current.key)) {
            OverlayClickEvent.GoNext -> keys.getOrNull(index + 1)?.let { show(it) } ?: hide()
            OverlayClickEvent.GoPrevious -> keys.getOrNull(index - 1)?.let { show(it) } ?: hide()
            OverlayClickEvent.DismissAll -> hide()
            OverlayClickEvent.None -> Unit
        }
    }

    override fun Modifier.enableCoachMark(
        key: Key,
        toolTipPlacement: ToolTipPlacement,
        highlightedViewConfig: HighlightedViewConfig,
    ): Modifier = onGloballyPositioned { coordinates ->
        val layout = registered.getOrPut(key) {
            // The placement is fixed at first registration; later calls change only the bounds and
            // the path.
            TooltipConfig(key, toolTipPlacement, HighlightedViewLayout(), fadeOut)
        }.layout
        val padding = highlightedViewConfig.padding
        // The dp padding becomes pixels, with start and end resolved to left and right by layout
        // direction. At 4dp and density 2, a 50x40 view at (100, 200) gets bounds (92, 192, 158,
        // 248).
        val left = padding.calculateLeftPadding(layoutDirection).toPx(density)
        val top = padding.calculateTopPadding().toPx(density)
        val right = padding.calculateRightPadding(layoutDirection).toPx(density)
        val bottom = padding.calculateBottomPadding().toPx(density)
        val position = coordinates.positionInRoot()
        val size = coordinates.size.toSize()
        val bounds = Rect(
            left = position.x - left,
            top = position.y - top,
            right = position.x + size.width + right,
            bottom = position.y + size.height + bottom
        )
        // The path is rebuilt only when the bounds change. It is built at the bounds' size and
        // shifted to their top-left, which puts it in root coordinates.
        if (bounds != layout.bounds) {
            layout.bounds = bounds
            layout.highlightPath = highlightedViewConfig.shape
                .pathToHighlight(density, Size(bounds.width, bounds.height))
                .apply { translate(Offset(bounds.left, bounds.top)) }
        }
    }

    private fun fadeOutCurrent() {
        lastVisibleTooltip = currentVisibleTooltip?.copy(animationState = fadeOut)
    }

    private companion object {
        val fadeIn = TooltipConfig.AnimationState(0f, 1f, CoachMarkDefaults.Tooltip.animationSpec)
        val fadeOut = TooltipConfig.AnimationState(1f, 0f, CoachMarkDefaults.Tooltip.animationSpec)
    }
}
