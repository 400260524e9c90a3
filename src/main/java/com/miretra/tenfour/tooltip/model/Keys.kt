/*
 * Five internal keys for tooltip text, two numbered and three named by side.
 */
package com.miretra.tenfour.tooltip.model

internal enum class Keys {
    Text1,
    Text2,
    TextStart,
    TextBottom,
    TextTop
}
