/*
 * Shows a dialog that cannot be dismissed and asks the user to turn on location, sending its
 * single button either to the Play services location-settings resolution flow or to this app's
 * page in system settings. On the global-location path, checkLocationSetting asks Play services
 * whether a high-accuracy request can be satisfied. Success sets the view model's
 * globalLocationSettingEnabled flag directly. A resolvable failure hands back an
 * IntentSenderRequest that the composable launches, and the launcher writes the result code into
 * the same flag. isDeviceLocationEnabled reads only the GPS provider state from LocationManager.
 */
package com.miretra.tenfour.ui.findfuel.view

import android.app.Activity
import android.content.Context
import android.content.Context.LOCATION_SERVICE
import android.content.Intent
import android.content.IntentSender
import android.location.LocationManager
import android.net.Uri
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.miretra.tenfour.R
import com.miretra.tenfour.ui.findfuel.viewmodel.FindFuelScreenViewModel
import com.miretra.tenfour.ui.theme.ThemeColorBlack
import com.miretra.tenfour.ui.theme.ThemeColorPrimaryBlue
import com.miretra.tenfour.ui.theme.ThemeColorWhite
import com.miretra.tenfour.ui.theme.lato_black_font_family
import com.miretra.tenfour.ui.theme.lato_bold_font_family
import com.miretra.tenfour.ui.theme.lato_regular_font_family

/**
 * isGlobalLocationScreen picks both the wording and the button action. True means the device-wide
 * location setting is off; false leads to the app-details settings screen, where the app's
 * permission can be changed.
 */
@Composable
fun permissionNotGrantedView(
    isGlobalLocationScreen: Boolean,
    findFuelScreenViewModel: FindFuelScreenViewModel
) {
    // Captured during composition so the button's onClick lambda, which runs later outside
    // composition, can still start activities and query location settings.
    val context = LocalContext.current

    // if It is globalLocation screen and global location setting disabled
    val settingResultRequest =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.StartIntentSenderForResult(),
            onResult = { activityResult ->
                // Global location checking
                findFuelScreenViewModel.globalLocationSettingEnabled.value =
                    activityResult.resultCode == Activity.RESULT_OK
            })

    // With an empty onDismissRequest and both back-press and outside-tap dismissal turned off, the
    // user cannot close the dialog; it stays until the caller stops composing it.
    // usePlatformDefaultWidth = false lets the card's 0.85 width fraction measure against the full
    // window rather than the platform's default dialog width.
    Dialog(
        onDismissRequest = { },
        properties = DialogProperties(
            dismissOnBackPress = false, dismissOnClickOutside = false, usePlatformDefaultWidth = false
        )
    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth(0.85f)
                .border(2.dp, Color.Transparent, shape = RoundedCornerShape(15.dp)),
            shape = RoundedCornerShape(15.dp),
            elevation = 5.dp,
            border = null,
        ) {

            // The background comes after padding in the modifier chain, so white fills only the
            // area inside the 16dp inset, and the card's own surface shows in the padding ring.
            Column(
                modifier = Modifier
                    .padding(16.dp)
                    .background(ThemeColorWhite),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {

                Text(
                    text = stringResource(R.string.permission_required_dialog_title),
                    fontSize = 27.sp,
                    fontFamily = lato_black_font_family,
                    color = ThemeColorBlack,
                    textAlign = TextAlign.Center
                )

                Spacer(modifier = Modifier.height(16.dp))

                Text(
                    text = stringResource(R.string.permission_required_dialog_description),
                    fontSize = 18.sp,
                    fontFamily = lato_regular_font_family,
                    color = ThemeColorBlack,
                    textAlign = TextAlign.Center
                )

                Spacer(modifier = Modifier.height(16.dp))

                // Fixed at 160 by 180 dp with Crop scaling, so a drawable of a different aspect
                // ratio is trimmed rather than letterboxed.
                Image(
                    painter = painterResource(id = R.drawable.ic_location_animation),
                    contentDescription = "Anim",
                    modifier = Modifier
                        .height(180.dp)
                        .width(160.dp),
                    contentScale = ContentScale.Crop
                )

                Spacer(modifier = Modifier.height(16.dp))



                // The two format arguments fill the steps text. On the global screen both are
                // "location"; otherwise the first is "device" and the second is "application", so
                // the same string resource describes either settings path.
                Text(
                    text = stringResource(
                        R.string.permission_required_dialog_permission_steps,
                        if (isGlobalLocationScreen) "location" else "device",
                        if (isGlobalLocationScreen) "location" else "application"
                    ),
                    fontSize = 16.sp,
                    fontFamily = lato_regular_font_family,
                    color = ThemeColorBlack,
                    textAlign = TextAlign.Center
                )

                Spacer(modifier = Modifier.height(24.dp))

                Button(
                    modifier = Modifier
                        .padding(end = 8.dp)
                        .fillMaxWidth()
                        .height(48.dp),
                    shape = CircleShape,
                    onClick = {
                        // Global location screen asks to enable the location setting, otherwise the app settings open
                        if (isGlobalLocationScreen) {
                            // When the setting is already on, onEnabled marks the view model flag
                            // as enabled.
                            checkLocationSetting(context,
                                onDisabled = { intentSenderRequest ->
                                    settingResultRequest.launch(intentSenderRequest)
                                },
                                onEnabled = {
                                    findFuelScreenViewModel.globalLocationSettingEnabled.value = true
                                })
                        } else {
                            // Opens system settings for this app only. No result comes back here,
                            // so nothing on this path updates the view model when the user
                            // returns.
                            openLocationPermissionSettingScreen(context)
                        }
                    },
                    colors = ButtonDefaults.buttonColors(
                        contentColor = ThemeColorWhite, backgroundColor = ThemeColorPrimaryBlue
                    ),
                    elevation = ButtonDefaults.elevation(defaultElevation = 3.dp)
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The label follows the same isGlobalLocationScreen switch as onClick, so
                        // the text always matches the action the button takes.
                        Text(
                            text =  if (isGlobalLocationScreen) stringResource(R.string.global_location_dialog_enable_location) else stringResource(
                                R.string.permission_required_dialog_global_action),
                            fontSize = 16.sp,
                            fontFamily = lato_bold_font_family,
                        )
                        // A padding-only Spacer has no size of its own beyond the padding, giving
                        // a 4dp horizontal gap between label and arrow.
                        Spacer(modifier = Modifier.padding(start = 4.dp))
                        Icon(
                            painterResource(R.drawable.ic_arrow_forward),
                            contentDescription = "forward arrowvector",

                            tint = Color.White
                        )
                    }
                }
            }
        }
    }

}

/**
 * Builds a "package:<packageName>" URI so ACTION_APPLICATION_DETAILS_SETTINGS opens this app's own
 * details page rather than a generic settings list.
 */
fun openLocationPermissionSettingScreen(context: Context) {
    val intent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
    val uri: Uri = Uri.fromParts("package", context.packageName, null)
    intent.data = uri
    context.startActivity(intent)
}

/**
 * Works asynchronously: it returns at once, and at most one callback runs later, when the Play
 * services Task completes. Failures that are not resolvable invoke neither callback, so the caller
 * gets no signal in that case.
 */
fun checkLocationSetting(
    context: Context,
    onDisabled: (IntentSenderRequest) -> Unit,
    onEnabled: () -> Unit
) {
    // The request is only described to the settings check, never started. The 1000 ms intervals
    // and high-accuracy priority set how strict the check is, so a device with only low-accuracy
    // location on can still fail it and be prompted.
    val locationRequest: com.google.android.gms.location.LocationRequest =
        LocationRequest.create().apply {
            interval = 1000
            fastestInterval = 1000
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }

    val client = LocationServices.getSettingsClient(context)
    val builder =
        LocationSettingsRequest.Builder().addLocationRequest(locationRequest)

    // The listeners are attached after the call returns; a Task that has already completed still
    // delivers to listeners added afterwards.
    val task = client.checkLocationSettings(builder.build())
    task.addOnSuccessListener {
        onEnabled()
    }

    task.addOnFailureListener {
        // Only a ResolvableApiException carries a resolution PendingIntent that can show the
        // system "turn on location" prompt, so other exception types fall through silently.
        if (it is ResolvableApiException) {
            try {
                // Wraps the PendingIntent in an IntentSenderRequest, the input type that the
                // StartIntentSenderForResult launcher in permissionNotGrantedView expects.
                val intentSenderRequest = IntentSenderRequest.Builder(it.resolution).build()
                onDisabled(intentSenderRequest)
            } catch (sendEx: IntentSender.SendIntentException) {
            }
        }
    }
}

/**
 * Checks GPS_PROVIDER alone: a device with only network-based location enabled returns false.
 */
fun isDeviceLocationEnabled(context: Context): Boolean {
    val locationManager = context.getSystemService(LOCATION_SERVICE) as LocationManager
    return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
}
