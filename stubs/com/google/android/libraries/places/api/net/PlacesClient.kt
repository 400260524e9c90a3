// Stand-in for the Google Places SDK (com.google.android.libraries.places), which no registry here serves:
// answers from the bundled list com/google/android/libraries/places/api/places.json on the class path;
// no network.
package com.google.android.libraries.places.api.net

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.model.AddressComponent
import com.google.android.libraries.places.api.model.AddressComponents
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.Place
import org.json.JSONArray

/**
 * Declares only findAutocompletePredictions and fetchPlace, while the SDK's PlacesClient also has
 * other calls such as fetchPhoto and findCurrentPlace.
 */
interface PlacesClient {
    fun findAutocompletePredictions(request: FindAutocompletePredictionsRequest): Task<FindAutocompletePredictionsResponse>
    fun fetchPlace(request: FetchPlaceRequest): Task<FetchPlaceResponse>
}

/**
 * Predictions: places whose name or address contains the query (case-insensitive), limited to the
 * request's countries when it names any; a blank query gives none. fetchPlace returns the whole
 * entry (id, name, address, components, coordinates) whatever fields were asked for, and fails
 * with NoSuchElementException for an unknown id.
 */
internal object LocalPlacesClient : PlacesClient {
    private const val DATA = "/com/google/android/libraries/places/api/places.json"

    private val places: List<Place> by lazy { load() }

    /**
     * Runs on the caller's thread and returns a Task that is already complete, with a success or a
     * failure. The SDK's call goes over the network and completes later.
     */
    override fun findAutocompletePredictions(
        request: FindAutocompletePredictionsRequest
    ): Task<FindAutocompletePredictionsResponse> = runCatching {
        val query = request.query.orEmpty().trim()
        val countries = request.countries.map { it.uppercase() }
        val matches = if (query.isEmpty()) emptyList() else places.filter { place ->
            (place.name.orEmpty().contains(query, ignoreCase = true) ||
                place.address.orEmpty().contains(query, ignoreCase = true)) &&
                (countries.isEmpty() || countryOf(place) in countries)
        }
        FindAutocompletePredictionsResponse(
            matches.map { AutocompletePrediction(it.id!!, it.name.orEmpty(), it.address.orEmpty()) }
        )
    }.toTask()

    override fun fetchPlace(request: FetchPlaceRequest): Task<FetchPlaceResponse> = runCatching {
        val place = places.firstOrNull { it.id == request.placeId }
            ?: throw NoSuchElementException("Unknown place id: ${request.placeId}")
        FetchPlaceResponse(place)
    }.toTask()

    private fun countryOf(place: Place): String? =
        place.addressComponents?.asList()?.firstOrNull { "country" in it.types }?.shortName?.uppercase()

    private fun <T> Result<T>.toTask(): Task<T> = fold(
        onSuccess = { Tasks.forResult(it) },
        onFailure = { Tasks.forException(it as? Exception ?: RuntimeException(it)) }
    )

    private fun load(): List<Place> {
        val text = LocalPlacesClient::class.java.getResourceAsStream(DATA)
            ?.bufferedReader()?.use { it.readText() }
            ?: throw IllegalStateException("Places data not found on the class path: $DATA")
        val array = JSONArray(text)
        return (0 until array.length()).map { i ->
            val entry = array.getJSONObject(i)
            val parts = entry.getJSONArray("components")
            val components = (0 until parts.length()).map { j ->
                val part = parts.getJSONObject(j)
                val types = part.getJSONArray("types")
                AddressComponent(
                    name = part.getString("name"),
                    shortName = part.optString("shortName", part.getString("name")),
                    types = (0 until types.length()).map { types.getString(it) }
                )
            }
            Place(
                id = entry.getString("id"),
                name = entry.getString("name"),
                address = entry.getString("address"),
                latLng = LatLng(entry.getDouble("lat"), entry.getDouble("lng")),
                addressComponents = AddressComponents(components)
            )
        }
    }
}
