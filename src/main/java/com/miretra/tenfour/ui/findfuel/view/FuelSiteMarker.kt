/*
 * Draws a fuel-station map marker as a Box of layers: a pin image picked by selection, a brand
 * logo fetched through Coil, and the price text on top. The painter's load state feeds a
 * remembered isImageLoaded flag. That flag hides the logo until a load has succeeded and moves the
 * price from centred on the pin to right-aligned beside the logo. Selection swaps the pin
 * drawable, frames the logo in a bordered white circle and turns the price white.
 */
package com.miretra.tenfour.ui.findfuel.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.decode.SvgDecoder
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.miretra.tenfour.R
import com.miretra.tenfour.tooltip.util.toInt
import com.miretra.tenfour.ui.roboto_regular
import com.miretra.tenfour.ui.findfuel.data.MapClusterItem

// Map marker for a single station: pin background, brand logo (once loaded) and fuel price.
@Composable
internal fun FuelSiteMarker(item : MapClusterItem) {
    // One value sets the logo's width and height and the pixel size asked of Coil, so the two stay
    // in step.
    val size = 30.dp
    val context = LocalContext.current
    // Holds an ImageRequest.Builder, and build() runs only when it is handed to the painter.
    // Hardware bitmaps are off, SVG decoding is added, all three cache layers are on, and size
    // gets the 30.dp value converted with the current density.
    val imageLoader = ImageRequest.Builder(context)
        .allowHardware(false)
        .data(item.brandLogoURL)
        .decoderFactory(SvgDecoder.Factory())
        .diskCachePolicy(CachePolicy.ENABLED)
        .memoryCachePolicy(CachePolicy.ENABLED)
        .networkCachePolicy(CachePolicy.ENABLED)
        .size(size.toInt(LocalDensity.current))
        .crossfade(true)

    // Reading painter.state below makes this composable recompose as the load moves on to Success
    // or Error.
    val painter = rememberAsyncImagePainter(model = imageLoader.build())

    // Remembered without a key, so it keeps the last Success or Error result, and Loading or Empty
    // states leave it unchanged.
    var isImageLoaded by remember {mutableStateOf(false)}

    // Set during composition; an Error after an earlier Success turns it back to false and hides
    // the logo.
    if (painter.state is AsyncImagePainter.State.Success) {
        isImageLoaded = true
    } else if (painter.state is AsyncImagePainter.State.Error) {
        isImageLoaded = false
    }

    // Children stack in declaration order, so the pin is drawn first and the logo and price over
    // it.
    Box(contentAlignment = Alignment.TopStart, modifier =  Modifier.zIndex(1f)) {
        // At 89×38 dp the pin is the largest child and so sets the box's size.
        Image(
            modifier = Modifier
                .width(89.dp)
                .height(38.dp),
            painter = if (item.isSelected.value) painterResource(id = R.drawable.ic_map_pin_marker_selected)
            else painterResource(id = R.drawable.ic_map_pin_marker),
            contentScale = ContentScale.Fit,
            contentDescription = null,
        )
        if (item.isSelected.value) {
            if(isImageLoaded){
                // Modifier order matters: the 2dp circular border and white circle fill the full
                // 30.dp, then padding(4.dp) insets the logo inside them.
                Image(
                    modifier = Modifier
                        .width(size)
                        .height(size)
                        .border(
                            width = 2.dp,
                            color = colorResource(R.color.c_12181D),
                            shape = CircleShape
                        )
                        .background(color = Color.White, shape = CircleShape)
                        .align(alignment = Alignment.TopStart)
                        .padding(4.dp)
                        ,
                    painter = painter,
                    contentDescription = "brand logo",
                    contentScale = ContentScale.Fit
                )
            }


        } else {
            // Unselected logos sit straight on the pin at the same spot, with no frame.
            if(isImageLoaded){

                    Image(
                        modifier = Modifier
                            .width(size)
                            .height(size)
                            .align(alignment = Alignment.TopStart)
                            .padding(4.dp)
                        ,
                        painter = painter,
                        contentDescription = "brand logo",
                        contentScale = ContentScale.Fit
                    )

            }
        }

        // Fuel price
        Text(
            text = item.itemFuelPrice,
            modifier = if (isImageLoaded)
                Modifier
                    .align(Alignment.CenterEnd)
                    .padding(
                        start = 0.dp,
                        end = 7.dp,
                        top = 0.dp,
                        bottom = 7.dp
                    )
            else
                Modifier
                    .align(Alignment.Center)
                    .padding(
                        start = 2.dp,
                        end = 2.dp,
                        top = 0.dp,
                        bottom = 7.dp
                    ),
            color = if (item.isSelected.value) Color.White else colorResource(R.color.c_12181D),
            fontSize = 15.sp,
            fontWeight = FontWeight.W600,
            fontFamily = roboto_regular,
            textAlign = if (isImageLoaded ) TextAlign.End else TextAlign.Center
        )
    }
}
