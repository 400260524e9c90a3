package com.miretra.tenfour.ui.findfuel.viewmodel

import com.google.android.gms.maps.model.LatLng
import com.miretra.tenfour.datamodel.response.locations.FuelSite
import com.miretra.tenfour.datamodel.response.locations.SiteLocations

import kotlin.jvm.internal.Ref

/**
 * Success callback for one batch request: merges the batch's
 * fuel sites into the accumulator, keeping the first site per
 * location id, then runs completion accounting via
 * [FindFuelScreenViewModel.checkForBatchComplete]. The completion check
 * runs even when the response is null.
 */
internal class BatchSiteMerger(
    private val model: FindFuelScreenViewModel,
    private val batches: List<List<LatLng>>,
    private val batchNumber: Ref.IntRef,
    private val accumulatedSites: Ref.ObjectRef<MutableList<FuelSite>>
) : (SiteLocations?) -> Unit {

    override fun invoke(paging: SiteLocations?) {
        paging?.let {
            it.details?.forEach {
                // Keeps the first site seen per locationId and drops later duplicates; the linear
                // scan costs accumulated size times batch size.
                if (accumulatedSites.element.firstOrNull { item ->
                    item.locationId == it.locationId
                } == null) accumulatedSites.element.add(it)
            }
        }
        // Runs on a null response too, so an empty batch still counts; batchNumber is read when
        // the callback fires, not when it was built.
        model.checkForBatchComplete(
            batches.size, batchNumber.element, accumulatedSites.element)
    }
}
