package com.miretra.tenfour.ui.findfuel.viewmodel

import com.google.android.gms.maps.model.LatLng
import com.miretra.tenfour.datamodel.response.locations.FuelSite
import com.miretra.tenfour.network.ResponseError

import kotlin.jvm.internal.Ref

/**
 * Error callback for one batch request: a failed batch counts
 * toward completion with whatever was accumulated so far.
 * The error object is unused.
 */
internal class BatchErrorHandler(
    private val model: FindFuelScreenViewModel,
    private val batches: List<List<LatLng>>,
    private val batchNumber: Ref.IntRef,
    private val accumulatedSites: Ref.ObjectRef<MutableList<FuelSite>>
) : (ResponseError?) -> Unit {

    override fun invoke(unused: ResponseError?) {
        // Passes the same accumulator as success does, so a failed batch adds no sites but still
        // reaches the completion check.
        model.checkForBatchComplete(
            batches.size, batchNumber.element, accumulatedSites.element)
    }
}
