/*
 * Builds fresh GoogleMapOptions carrying a fixed map ID each time the object is invoked.
 */
package com.miretra.tenfour.ui.findfuel.view

import com.google.android.gms.maps.GoogleMapOptions

internal object BackofficeMapOptions : () -> GoogleMapOptions {
    override fun invoke(): GoogleMapOptions {
        return GoogleMapOptions().mapId("backoffmapid")
    }
}
