package com.miretra.tenfour.tooltip.util

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.miretra.tenfour.tooltip.model.OverlayClickEvent
import com.miretra.tenfour.tooltip.overlay.DimOverlayEffect
import com.miretra.tenfour.tooltip.overlay.UnifyOverlayEffect

object CoachMarkDefaults {

    object Overlay {
        /**
         * Half-transparent black over everything but the highlighted view.
         */
        val background: UnifyOverlayEffect = DimOverlayEffect(Color.Black.copy(alpha = 0.5f))

        /**
         * A tap on the overlay closes the coach mark.
         */
        val clickEvent: OverlayClickEvent = OverlayClickEvent.DismissAll
    }

    object HighlightedView {
        /**
         * Space left between the highlighted view and the edge of its cut-out.
         */
        val padding: PaddingValues = PaddingValues(4.dp)
    }

    object Tooltip {
        val animationSpec: AnimationSpec<Float> = tween(durationMillis = 300)
    }
}
