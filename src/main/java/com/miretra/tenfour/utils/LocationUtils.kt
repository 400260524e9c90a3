/*
 * Location helpers for the map screens: fallback positions, a one-shot high-accuracy fused
 * location fix, a fine-location permission check, conversions to LatLng, and a zoom level that
 * fits a bounds box into a map view. The same fallback coordinate appears in getDefaultLocation,
 * convertStringToLatlong and convertToLatLng, so any change to it must be made in all three
 * places. requestLocationResultCallback only issues a request when it is called on a thread that
 * has a Looper.
 */
package com.miretra.tenfour.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.util.Size
import androidx.core.content.ContextCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

object LocationUtils {
    fun getDefaultLocation(): Location {
        return Location(LocationManager.GPS_PROVIDER).also {
            // The LatLng only carries the two values: they are copied onto the Location, and the
            // LatLng is then discarded.
            LatLng(40.377882, -97.445936).run {
                it.latitude = this.latitude
                it.longitude = this.longitude
            }
        }
    }

    fun getDefaultMarkerLocation(): Location {
        return Location(LocationManager.GPS_PROVIDER).also {
            LatLng(0.0, 0.0).apply {
                it.latitude = this.latitude
                it.longitude = this.longitude
            }
        }
    }

    fun getPosition(location: Location): LatLng = LatLng(location.latitude, location.longitude)

    fun requestLocationResultCallback(
        fusedLocationProviderClient: FusedLocationProviderClient,
        locationResultCallback: (LocationResult) -> Unit
    ) {
        // The callback unregisters itself after its first result, and numUpdates = 1 also limits
        // the request to one fix.
        val locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                super.onLocationResult(locationResult)
                locationResultCallback(locationResult)
                fusedLocationProviderClient.removeLocationUpdates(this)
            }
        }
        val request = LocationRequest.create().apply {
            numUpdates = 1
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }

        // On a thread without a Looper, myLooper() returns null; no request is made and
        // locationResultCallback never runs.
        val looper = Looper.myLooper()
        if (looper != null) {
            fusedLocationProviderClient.requestLocationUpdates(request, locationCallback, looper)
        }
    }

    fun isLocationPermissionGranted(context: Context): Boolean {
        return PackageManager.PERMISSION_GRANTED ==
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    fun convertStringToLatlong(lat: String?, lng: String?): LatLng {
        return if (lat == null || lng == null) LatLng(
            40.377882,
            -97.445936
        ) else LatLng(lat.toDouble(), lng.toDouble())
    }

    fun convertToLatLng(lat: Double?, lng: Double?): LatLng {
        return when {
            lat == null || lng == null -> LatLng(40.377882, -97.445936)
            else -> LatLng(lat, lng)
        }
    }

    const val DEFAULT_ZOOM = 11f
    const val NO_LOCATION_ZOOM = 3f

    /**
     * Returns the most appropriate zoom level for the provided [bounds]
     * AND map view dimensions.
     */
    fun getBoundsZoomLevel(bounds: LatLngBounds, mapDim: Size, offset: Float = 0f): Double {
        // Web Mercator math: the whole world is 256 px square at zoom 0, and the result is capped
        // at zoom 21.
        val worldDim = Size(256, 256)
        val max = 21

        // Projects the latitude to its Mercator y value, clamps it to ±π, and halves it, so the
        // span from pole to pole is π.
        fun latRad(lat: Double): Double {
            val sin = sin(lat * Math.PI / 180)
            val radX2 = ln((1 + sin) / (1 - sin)) / 2
            return max(min(radX2, Math.PI), -Math.PI) / 2
        }

        // floor(log2(mapPx / worldPx / fraction)): for mapPx 1024, worldPx 256 and fraction 0.25,
        // the ratio is 16, which gives zoom 4.
        fun zoom(mapPx: Int, worldPx: Int, fraction: Double) =
            floor(ln(mapPx.toDouble() / worldPx / fraction) / ln(2.0))

        val ne = bounds.northeast
        val sw = bounds.southwest

        val latFraction = (latRad(ne.latitude) - latRad(sw.latitude)) / Math.PI

        val lngDiff = ne.longitude - sw.longitude
        // Handles a box that crosses the antimeridian: sw 170 and ne -170 give -340, then +360
        // gives 20, so the fraction is 20/360.
        val lngFraction = if (lngDiff < 0) (lngDiff + 360) / 360 else (lngDiff / 360)

        val latZoom = zoom(mapDim.height, worldDim.height, latFraction)
        val lngZoom = zoom(mapDim.width, worldDim.width, lngFraction)

        // The smaller zoom keeps both axes inside the view. A single-point box has fraction 0,
        // which gives an infinite zoom, and the cap of 21 limits it.
        val zoomToReturn = min(min(latZoom, lngZoom), max.toDouble())
        // Subtracting the offset can produce a fractional or negative zoom.
        return zoomToReturn - offset
    }
}
