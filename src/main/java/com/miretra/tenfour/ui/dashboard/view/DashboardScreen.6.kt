package com.miretra.tenfour.ui.dashboard.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.decode.SvgDecoder
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.Size
import com.miretra.tenfour.R
import com.miretra.tenfour.datamodel.response.locations.FuelSite
import com.miretra.tenfour.ui.dashboard.viewmodel.DashboardViewModel
import com.miretra.tenfour.ui.findfuel.data.BottomSheetType
import com.miretra.tenfour.ui.findfuel.viewmodel.FindFuelScreenViewModel
import com.miretra.tenfour.ui.roboto
import com.miretra.tenfour.ui.roboto_regular

// Draws the fuel site card: the logo, the site name, the payment method and the fuel code.
@Composable
fun ShowFuelCode(
    dashboardViewModel: DashboardViewModel,
    fuelSite: FuelSite,
    findFuelScreenViewModel: FindFuelScreenViewModel
) {

    // Collected as state so that a change of the selected sheet recomposes this card and
    // re-evaluates the check below.
    val selectedBottomSheetView =
    findFuelScreenViewModel
        .selectedBottomSheetView
        .collectAsState()
    val context = LocalContext.current

    // Size.ORIGINAL lets Coil load without waiting for a draw size, which matters because this
    // painter is only drawn after it succeeds. The SVG decoder factory lets vector logos decode;
    // other formats use the default decoders. Hardware bitmaps are turned off for this image.
    val imageLoaderPainter = rememberAsyncImagePainter(
        model = ImageRequest.Builder(context)
            .data(fuelSite.logoUrl())
            .allowHardware(false)
            .decoderFactory(SvgDecoder.Factory())
            .diskCachePolicy(CachePolicy.ENABLED)
            .memoryCachePolicy(CachePolicy.ENABLED)
            .networkCachePolicy(CachePolicy.ENABLED)
            .size(Size.ORIGINAL)
            .crossfade(enable = true)
            .build()
    )
    // true once the logo has loaded, so the loaded image replaces the fallback icon
    var showImagePlaceholder by remember { mutableStateOf(value = false) }

    // Runs on every recomposition. Loading and Empty leave the flag as it was, so a logo that
    // loaded before stays on screen during a reload, while an error switches back to the fallback
    // icon.
    if(imageLoaderPainter.state is AsyncImagePainter.State.Success){
        showImagePlaceholder = true
    }else if(imageLoaderPainter.state is AsyncImagePainter.State.Error){
        showImagePlaceholder = false
    }

    // This is called during composition, so it repeats on each recomposition for as long as the
    // selected sheet stays GET_FUEL_CODE_VIEW.
    if (selectedBottomSheetView.value == BottomSheetType.GET_FUEL_CODE_VIEW) {
        findFuelScreenViewModel.openFuelCodeView()
    }

    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 16.dp)
            .clickable {
                // The clickable comes after the padding, so the outer 16dp margin does not respond
                // to taps.
                findFuelScreenViewModel.openFuelCodeView()
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = colorResource(id = R.color.app_background),
                    shape = RoundedCornerShape(24.dp)
                ),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier.padding(top = 8.dp, bottom = 12.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // show logo and location details
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // With 14dp padding on each side and 10dp on top, the logo fits in a 37dp by
                    // 55dp area inside the 65dp box, and Fit keeps its aspect ratio.
                    Image(
                        painter =
                            if (showImagePlaceholder){
                                imageLoaderPainter
                            }else {
                                // Shown before the first success, while loading and after an
                                // error.
                                painterResource(id = R.drawable.ic_fuel)
                            },
                        contentDescription = "brand logo",
                        modifier = Modifier
                            .width(65.dp)
                            .height(65.dp)
                            .padding(start = 14.dp, top = 10.dp, end = 14.dp),
                        alignment = Alignment.Center,
                        contentScale = ContentScale.Fit
                    )
                    // Weight 1 gives the text column all the row width left after the 65dp logo.
                    Column(
                        modifier = Modifier
                            .weight(weight = 1f),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = fuelSite.nonNullName,
                            modifier = Modifier.padding(top = 8.dp),
                            color = colorResource(id = R.color.state_blue_70),
                            fontSize = 22.sp,
                            fontFamily = roboto,
                            textAlign = TextAlign.Justify
                        )

                        // Any site whose amenities lack "pay_at_pump", including an empty list, is
                        // shown as pay in store.
                        if (fuelSite.amenities.isNotEmpty() &&
                            fuelSite.amenities.contains("pay_at_pump")
                        ) {
                            Text(
                                text = stringResource(id = R.string.pay_at_pump),
                                modifier = Modifier
                                    .padding(top = 12.dp),
                                color = colorResource(id = R.color.state_blue_50),
                                fontSize = 14.sp,
                                fontFamily = roboto,
                                textAlign = TextAlign.Justify
                            )
                        } else {
                            Text(
                                text = stringResource(id = R.string.pay_in_store),
                                modifier = Modifier
                                    .padding(top = 12.dp),
                                color = colorResource(id = R.color.state_blue_50),
                                fontSize = 14.sp,
                                fontFamily = roboto,
                                textAlign = TextAlign.Justify
                            )
                        }
                        // The code comes from stored preferences rather than from fuelSite, so
                        // every site card shows the same code.
                        Text(
                            text = dashboardViewModel.preferencesManager.fuelCode.code.toString(),
                            color = colorResource(id = R.color.c_007AFF),
                            fontSize = 49.sp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = roboto_regular,
                            textAlign = TextAlign.Justify,
                            style = TextStyle(letterSpacing = 8.sp)
                        )
                    }
                }
            }
        }
    }
}
