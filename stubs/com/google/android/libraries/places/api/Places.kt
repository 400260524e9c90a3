// Stand-in for the Google Places SDK (com.google.android.libraries.places), which no registry here serves:
// the client answers from a small bundled list of places (places.json beside this file); no network.
package com.google.android.libraries.places.api

import android.content.Context
import com.google.android.libraries.places.api.net.LocalPlacesClient
import com.google.android.libraries.places.api.net.PlacesClient

object Places {
    private var apiKey: String? = null

    /** Keeps the key; the stand-in never uses it. */
    @JvmStatic
    fun initialize(context: Context, apiKey: String) {
        this.apiKey = apiKey
    }

    @JvmStatic
    fun createClient(context: Context): PlacesClient = LocalPlacesClient
}
