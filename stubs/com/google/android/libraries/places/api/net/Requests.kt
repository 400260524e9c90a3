// Stand-in for the Google Places SDK (com.google.android.libraries.places), which no registry here serves:
// plain request and response holders for the local client; no network.
package com.google.android.libraries.places.api.net

import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place

class FindAutocompletePredictionsRequest private constructor(
    val query: String?,
    val countries: List<String>,
    val sessionToken: AutocompleteSessionToken?
) {
    /**
     * Keeps only the query, countries and session token. The SDK's builder also takes a location
     * bias, a location restriction and a type filter.
     */
    class Builder internal constructor() {
        private var query: String? = null
        private var countries: List<String> = emptyList()
        private var sessionToken: AutocompleteSessionToken? = null

        fun setQuery(query: String?): Builder = apply { this.query = query }
        fun setCountries(vararg countries: String): Builder = apply { this.countries = countries.toList() }
        fun setSessionToken(sessionToken: AutocompleteSessionToken?): Builder = apply { this.sessionToken = sessionToken }
        fun build(): FindAutocompletePredictionsRequest =
            FindAutocompletePredictionsRequest(query, countries, sessionToken)
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}

class FindAutocompletePredictionsResponse(val autocompletePredictions: List<AutocompletePrediction>)

/**
 * The SDK's builder also takes a session token. This one keeps only the place id and the fields.
 */
class FetchPlaceRequest private constructor(val placeId: String, val placeFields: List<Place.Field>) {
    class Builder internal constructor(private val placeId: String, private val placeFields: List<Place.Field>) {
        fun build(): FetchPlaceRequest = FetchPlaceRequest(placeId, placeFields)
    }

    companion object {
        @JvmStatic
        fun builder(placeId: String, placeFields: List<Place.Field>): Builder = Builder(placeId, placeFields)
    }
}

class FetchPlaceResponse(val place: Place)
