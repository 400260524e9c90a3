// Stand-in for Trimble PC*MILER REST (pcmiler.alk.com/APIs/REST/v1.0/Service.svc/route/routeReports,
// Reports=RoutePath), which this machine can't reach: a straight-line route through the query's
// stops, points interpolated along each leg, distances in miles, time at a truck's 55 mph.
package standin

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import kotlin.math.ceil

/**
 * Serves only GET routeReports, returning null for other requests; stops given as lon,lat are
 * swapped to lat,lon, each leg's miles are summed, and one RoutePath feature is returned. Any
 * non-blank authToken is accepted here, whereas the real service rejects unknown keys.
 */
class PcMilerStandIn {

    fun dispatch(request: RecordedRequest): MockResponse? {
        if (request.method != "GET" || StandInHttp.path(request) != "$PATH_PREFIX/route/routeReports") return null
        if (StandInHttp.query(request, "authToken").isNullOrBlank()) return StandInHttp.error(401, "Unauthorized", "authToken is required")
        val reports = StandInHttp.query(request, "Reports") ?: "RoutePath"
        if (!reports.split(',').any { it.trim().equals("RoutePath", ignoreCase = true) }) {
            return StandInHttp.error(400, "BadRequest", "Only the RoutePath report is served")
        }
        // stops: "lon,lat;lon,lat;..."
        val stops = StandInHttp.query(request, "stops").orEmpty().split(';').mapNotNull { s ->
            val p = s.split(',').map { it.trim().toDoubleOrNull() }
            if (p.size == 2 && p[0] != null && p[1] != null) doubleArrayOf(p[1]!!, p[0]!!) else null
        }
        if (stops.size < 2) return StandInHttp.error(400, "BadRequest", "At least two stops (lon,lat;lon,lat) are required")
        val line = ArrayList<List<Double>>()
        var miles = 0.0
        for (i in 0 until stops.size - 1) {
            val a = stops[i]
            val b = stops[i + 1]
            val leg = BackendStandIn.miles(a[0], a[1], b[0], b[1])
            miles += leg
            val steps = ceil(leg / STEP_MILES).toInt().coerceIn(1, MAX_STEPS)
            for (k in (if (i == 0) 0 else 1)..steps) {
                val t = k.toDouble() / steps
                line += listOf(round6(a[1] + t * (b[1] - a[1])), round6(a[0] + t * (b[0] - a[0])))
            }
        }
        return StandInHttp.json(listOf(linkedMapOf(
            "__type" to "RoutePathReport:http://pcmiler.alk.com/APIs/v1.0",
            "RouteID" to null,
            "type" to "Feature",
            "geometry" to linkedMapOf("type" to "MultiLineString", "coordinates" to listOf(line)),
            "TMinutes" to Math.round(miles / 55.0 * 60.0).toInt(),
            "TDistance" to Math.round(miles * 10.0) / 10.0,
        )))
    }

    private fun round6(x: Double) = Math.round(x * 1e6) / 1e6

    companion object {
        const val PATH_PREFIX = "/APIs/REST/v1.0/Service.svc"
        /** About one route point every 2 miles, at most 2000 a leg. */
        private const val STEP_MILES = 2.0
        private const val MAX_STEPS = 2000
    }
}
