/*
 * Shows a route-planning screen and hands the entered route stops back to the activity that
 * started it. onCreate gets the shared RouteViewModel, starts a current-location lookup and
 * finishes when closeRouteSearch turns true. startLoadingContent builds FindFuelRouteScreen around
 * a Location taken from the intent extras and watches two button flags on the view model. A search
 * click runs sendResultToParent, which checks the stops, packs them into result extras and
 * finishes. A cancel click finishes without a result.
 */
package com.miretra.tenfour.ui.findfuel

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.Window
import android.widget.Toast
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.core.view.WindowCompat
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.gson.Gson
import com.miretra.tenfour.base.BaseActivity
import com.miretra.tenfour.ui.BackoffTheme
import com.miretra.tenfour.ui.findfuel.view.routeplan.FindFuelRouteScreen
import com.miretra.tenfour.ui.findfuel.viewmodel.RouteViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class FindFuelRouteActivity : BaseActivity() {
  lateinit var navController: NavHostController
  lateinit var routeViewModel: RouteViewModel
  private lateinit var fusedLocationProviderClient: FusedLocationProviderClient

  override fun onCreate(savedInstanceState: Bundle?) {
    // Window features must be requested before the window's content is set, so this runs ahead of
    // super.onCreate.
    window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
    routeViewModel = getViewModel<RouteViewModel>()
    WindowCompat.setDecorFitsSystemWindows(window, false)
    fusedLocationProviderClient =
      LocationServices.getFusedLocationProviderClient(this@FindFuelRouteActivity)
    routeViewModel.getCurrentLocation(fusedLocationProviderClient)
    // The activity is the lifecycle owner, so updates arrive only while it is started; a true
    // value closes the screen and false is ignored.
    routeViewModel.closeRouteSearch.observe(this@FindFuelRouteActivity) {
      if (it) {
        finish()
      }
    }
    super.onCreate(savedInstanceState)
  }

  @Composable
  override fun startLoadingContent() {
    navController = rememberNavController()
    // A missing extra defaults to 0.0, so without both extras the location is latitude 0,
    // longitude 0.
    val latitude = intent.getDoubleExtra("latitude_coords", 0.0)
    val longitude = intent.getDoubleExtra("longitude_coords", 0.0)
    val currentLocation = Location("currentPosition").apply {
      this.latitude = latitude
      this.longitude = longitude
    }
    // collectAsState re-runs this composition whenever either flag changes value.
    val searchRouteButtonClick = routeViewModel.searchRouteButtonClick.collectAsState()
    val cancelRouteButtonClick = routeViewModel.cancelRouteButtonClick.collectAsState()
    BackoffTheme {
      Surface {
        FindFuelRouteScreen(navController, routeViewModel, currentLocation)
        if (searchRouteButtonClick.value) {
          sendResultToParent();
          // Resetting the flag stops later recompositions from sending again; it is reset even
          // when validation fails and only a toast appears.
          routeViewModel.searchRouteButtonClick.value = false
        }
        if (cancelRouteButtonClick.value) {
          // Finishing without setResult leaves the caller with RESULT_CANCELED and no data.
          finish()
        }
      }
    }
  }

  fun sendResultToParent() {
    val routeStops = routeViewModel.routeStops.value
    // A route needs at least two stops; a null list or a single stop shows only the toast below.
    if (routeStops != null && routeStops.size > 1) {
      var coords = ""
      routeStops.forEach { displayAddress ->
        if (displayAddress?.latLng?.latitude != null && displayAddress?.latLng?.longitude != null) {
          // Longitude comes first and every pair ends in a semicolon, e.g. stops at latitude 1.5,
          // longitude 2.5 and latitude 3.5, longitude 4.5 give "2.5,1.5;4.5,3.5;".
          coords +=
            "${displayAddress?.latLng?.longitude},${displayAddress?.latLng?.latitude};"
        }
      }
      if (coords.isNotEmpty()) {
        val gson = Gson()
        // The whole stop list is serialized, including stops left out of coords above.
        val coordsList = gson.toJson(routeStops)
        val result = Intent()
        result.putExtra("route_coords", coords)
        result.putExtra("route_coords_list", coordsList)
        // The result is set before finish so the caller receives both extras.
        setResult(Activity.RESULT_OK, result)
        finish()
      } else {
        Toast.makeText(
          applicationContext,
          "Please enter start and destination to search routes",
          Toast.LENGTH_SHORT
        )
          .show()
      }
    } else {
      Toast.makeText(
        applicationContext,
        "Please enter start and destination to search routes",
        Toast.LENGTH_SHORT
      )
        .show()
    }
  }
}
