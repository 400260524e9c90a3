/*
 * The four sides of a target where a tooltip can be placed.
 */
package com.miretra.tenfour.tooltip.model

enum class ToolTipPlacement {
    Start,
    End,
    Top,
    Bottom
}
