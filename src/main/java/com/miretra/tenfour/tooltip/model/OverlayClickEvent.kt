/*
 * Actions an overlay click can trigger: step back, step forward, dismiss all, or nothing.
 */
package com.miretra.tenfour.tooltip.model

enum class OverlayClickEvent {
    GoPrevious,
    GoNext,
    DismissAll,
    None
}
