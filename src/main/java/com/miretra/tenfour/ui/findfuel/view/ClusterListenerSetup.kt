/*
 * Registers click handling on a cluster manager when the object is invoked, and a null manager
 * leaves nothing registered. A cluster tap zooms the camera to fit all of that cluster's items.
 * While this runs, it raises the view model's isMapMoving flag, so checkRadiusIfIdle skips its
 * radius checks. An item tap passes the item and its fuel site to the view model's selectSite.
 * Both handlers launch their work on the supplied scope rather than blocking the click callback.
 */
package com.miretra.tenfour.ui.findfuel.view

import android.util.Log
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.compose.CameraPositionState
import com.miretra.tenfour.ui.findfuel.data.MapClusterItem
import com.miretra.tenfour.ui.findfuel.viewmodel.FindFuelScreenViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class ClusterListenerSetup(
    private val clusterManager: ClusterManager<MapClusterItem>?,
    private val coroutineScope: CoroutineScope,
    private val findFuelScreenViewModel: FindFuelScreenViewModel,
    private val cameraPositionState: CameraPositionState
) : () -> Unit {

    override fun invoke() {
        setUpListeners()
    }

    private fun setUpListeners() {
        clusterManager?.apply {
            setOnClusterClickListener { item ->
                Log.d(TAG, "Cluster clicked!")
                coroutineScope.launch {
                    findFuelScreenViewModel.isMapMoving = true
                    try {
                        val builder = LatLngBounds.builder()
                        for (clusterItem in item.items) {
                            builder.include(clusterItem.position)
                        }
                        // Items at (10, 20) and (12, 25) give bounds from latitude 10 to 12 and
                        // longitude 20 to 25, which newLatLngBounds then fits inside a 100-pixel
                        // margin.
                        val bounds = builder.build() // LatLngBounds

                        // Create CameraUpdate with padding
                        val padding = 100 // Padding in pixels around the bounds
                        val cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, padding)

                        // Animate the camera to the calculated position
                        cameraPositionState.animate(cameraUpdate, 500)
                    } catch (e:Exception) {
                        e.printStackTrace()
                    } finally {
                        // The flag stays raised for one more second after the 500 ms animation
                        // ends or fails, so idle radius checks wait for the camera to settle.
                        delay(1000)
                        findFuelScreenViewModel.isMapMoving = false
                    }
                }
                // Returning true tells the cluster manager the click was consumed.
                true
            }
            setOnClusterItemClickListener { item ->
                Log.d(TAG, "Cluster item clicked!")
                coroutineScope.launch {
                    val site = item.fuelSite
                    findFuelScreenViewModel.selectSite(site,item)
                }
                true
            }

            // Info-window clicks are only logged.
            setOnClusterItemInfoWindowClickListener { item ->
                Log.d(TAG, "Cluster item info window clicked! ");
            }
        }
    }
}
