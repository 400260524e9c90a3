/*
 * Draws fuel stations as clustered map markers inside a Compose map. A ClusterManager is created
 * once the GoogleMap is available, and a renderer that draws Compose content into marker bitmaps
 * is then attached to it. CustomClustering passes items, camera-idle events and marker clicks to
 * that manager. Both remember functions return null on their first composition because their state
 * is only set inside MapEffect, so the renderer can be attached only after the manager exists. The
 * renderer reads its content lambdas through State, so markers drawn later use the newest lambdas
 * without building a new renderer.
 */
package com.miretra.tenfour.ui.findfuel.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.google.maps.android.compose.ComposeUiViewRenderer
import com.google.maps.android.compose.InputHandler
import com.google.maps.android.compose.MapEffect
import com.google.maps.android.compose.MapsComposeExperimentalApi
import com.google.maps.android.compose.currentCameraPositionState
import com.google.maps.android.compose.rememberComposeUiViewRenderer
import com.miretra.tenfour.ui.findfuel.data.MapClusterItem

/**
 * Creates the cluster manager once the map is ready; null until then.
 */
@OptIn(MapsComposeExperimentalApi::class)
@Composable
fun rememberCustomClusterManager(): ClusterManager<MapClusterItem>? {
    val context = LocalContext.current
    // Held in Compose state so the assignment inside MapEffect recomposes the caller, which then
    // receives the non-null manager.
    var clusterManager by remember { mutableStateOf<ClusterManager<MapClusterItem>?>(null) }
    // Keyed on context, so a new context builds a new manager that replaces the stored one.
    MapEffect(context) { map ->
        clusterManager = ClusterManager<MapClusterItem>(context, map)
    }
    return clusterManager
}

/**
 * Draws single stations with [itemContent] and clusters with [clusterContent], each rendered
 * from Compose to a marker bitmap, and sets that renderer on [clusterManager].
 */
@OptIn(MapsComposeExperimentalApi::class)
@Composable
fun rememberCustomClusterRenderer(
    itemContent: @Composable (MapClusterItem) -> Unit,
    clusterContent: @Composable (Cluster<MapClusterItem>) -> Unit,
    clusterManager: ClusterManager<MapClusterItem>?,
): DefaultClusterRenderer<MapClusterItem>? {
    val context = LocalContext.current
    val viewRenderer = rememberComposeUiViewRenderer()
    // The renderer keeps these State holders and reads their values at render time, so recomposing
    // with new lambdas does not require a new renderer.
    val itemContentState = rememberUpdatedState(itemContent)
    val clusterContentState = rememberUpdatedState(clusterContent)
    var renderer by remember { mutableStateOf<DefaultClusterRenderer<MapClusterItem>?>(null) }
    // On the first pass the manager is usually null and nothing happens. The effect runs again
    // when the manager arrives, and each different manager gets its own renderer.
    MapEffect(clusterManager) { map ->
        if (clusterManager != null) {
            val newRenderer = ComposeClusterRenderer(
                context, map, clusterManager, viewRenderer, itemContentState, clusterContentState
            )
            // The renderer is set on the manager before it is exposed, so a caller never sees a
            // renderer the manager does not use.
            clusterManager.renderer = newRenderer
            renderer = newRenderer
        }
    }
    return renderer
}

/**
 * Hands [items] to [clusterManager], re-clusters when the camera stops, and passes marker clicks
 * to the cluster manager so its click listeners fire.
 */
@Composable
fun CustomClustering(
    items: Collection<MapClusterItem>,
    clusterManager: ClusterManager<MapClusterItem>,
) {
    val cameraPositionState = currentCameraPositionState
    // Keyed on isMoving, so the effect restarts on every start and stop of camera motion. Only the
    // stopped case, including a camera that is still on first composition, asks the manager to
    // recluster.
    LaunchedEffect(cameraPositionState.isMoving) {
        if (!cameraPositionState.isMoving) {
            clusterManager.onCameraIdle()
        }
    }
    // Restarts when the items collection or the manager changes. Clearing first means stations
    // missing from the new collection disappear rather than stay as stale markers.
    LaunchedEffect(clusterManager, items) {
        clusterManager.clearItems()
        clusterManager.addItems(items)
        clusterManager.cluster()
    }
    // Without this, marker taps would not reach the cluster manager's click listeners.
    InputHandler(
        onMarkerClick = clusterManager::onMarkerClick,
        onInfoWindowClick = clusterManager::onInfoWindowClick,
    )
}

@Composable
fun CustomMapMarker(item: MapClusterItem) = FuelSiteMarker(item)

/**
 * A cluster shows how many stations it holds and the lowest price among them.
 */
@Composable
fun CustomMapClusterItem(cluster: Cluster<MapClusterItem>) = LowestPriceFuelCluster(
    clusterNumber = cluster.size,
    price = cluster.items.minBy { it.fuelSite.price.discountPrice }.itemFuelPrice
)

/**
 * DefaultClusterRenderer calls the two before-render hooks while it builds each marker, so each
 * marker's icon is replaced at that point.
 */
private class ComposeClusterRenderer(
    private val context: Context,
    map: GoogleMap,
    clusterManager: ClusterManager<MapClusterItem>,
    private val viewRenderer: ComposeUiViewRenderer,
    private val itemContent: State<@Composable (MapClusterItem) -> Unit>,
    private val clusterContent: State<@Composable (Cluster<MapClusterItem>) -> Unit>,
) : DefaultClusterRenderer<MapClusterItem>(context, map, clusterManager) {

    override fun onBeforeClusterItemRendered(item: MapClusterItem, markerOptions: MarkerOptions) {
        // Super fills in the default options first, and the icon set next overrides the default
        // one.
        super.onBeforeClusterItemRendered(item, markerOptions)
        markerOptions.icon(renderToDescriptor { itemContent.value(item) })
    }

    override fun onBeforeClusterRendered(cluster: Cluster<MapClusterItem>, markerOptions: MarkerOptions) {
        super.onBeforeClusterRendered(cluster, markerOptions)
        markerOptions.icon(renderToDescriptor { clusterContent.value(cluster) })
    }

    // Composes the content in a view attached to the map, measures it at its own size and draws
    // it into a bitmap; an empty result falls back to the default pin.
    private fun renderToDescriptor(content: @Composable () -> Unit): BitmapDescriptor {
        val view = ComposeView(context).apply { setContent(content) }
        var bitmap: Bitmap? = null
        // The bitmap is only written inside this callback. If the callback does not set it, the
        // default pin is returned below.
        viewRenderer.renderViewOnce(view) {
            // UNSPECIFIED with size 0 imposes no limit, so the content reports its natural size.
            val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(spec, spec)
            // Bitmap.createBitmap throws for a zero width or height, so empty content skips
            // drawing.
            if (view.measuredWidth > 0 && view.measuredHeight > 0) {
                view.layout(0, 0, view.measuredWidth, view.measuredHeight)
                // ARGB_8888 keeps transparency, so the map shows around the pin shape. For
                // example, an 89x38 dp pin at 3x density gives a 267x114 px bitmap.
                bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
                    .also { view.draw(Canvas(it)) }
            }
        }
        return bitmap?.let { BitmapDescriptorFactory.fromBitmap(it) }
            ?: BitmapDescriptorFactory.defaultMarker()
    }
}
