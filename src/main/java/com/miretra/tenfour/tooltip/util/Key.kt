/*
 * Lets a value of any type serve as a tooltip key.
 */
package com.miretra.tenfour.tooltip.util

typealias Key = Any
