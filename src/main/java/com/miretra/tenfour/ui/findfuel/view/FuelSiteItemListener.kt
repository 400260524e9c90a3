package com.miretra.tenfour.ui.findfuel.view

import com.miretra.tenfour.datamodel.response.locations.FuelSite
import com.miretra.tenfour.ui.findfuel.data.MapClusterItem

/**
 * Callbacks for fuel site actions; the cluster argument may be null.
 */
interface FuelSiteItemListener {
    fun confirmPaymentClick(paymentDeviceIdentifier: Int, fuelSite: FuelSite)
    fun viewFuelCode(fuelSite: FuelSite)
    fun selectSite(fuelSite: FuelSite, cluster: MapClusterItem?)
    fun fuelCodeClick()
}
