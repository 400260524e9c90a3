/*
 * Orders items by ascending distance after casting each one to FuelSite. A null distance sorts
 * before any number.
 */
package com.miretra.tenfour.ui.findfuel.viewmodel

import com.miretra.tenfour.datamodel.response.locations.FuelSite

import java.util.Comparator

class CheckForBatchCompleteDistanceComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((a as FuelSite).distance, (b as FuelSite).distance)
}
