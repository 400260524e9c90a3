/*
 * Renders a full-screen receipt overlay for a finished fuel transaction, and a separate tier-bonus
 * line for loyalty discounts. TransactionReceiptModal draws only when a site is given. It starts a
 * Coil load of that site's logo and builds the text styles. It then passes all of these, with the
 * transaction, its item-2 discount and the two callbacks, to transactionReceiptModalContent inside
 * a white card, under a round badge that overlaps the card's top. TierText works alone from the
 * transaction's item-3 discount. The preview renders an empty box.
 */
package com.miretra.tenfour.ui.transactiondetails.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.decode.SvgDecoder
import coil.request.CachePolicy
import coil.request.ImageRequest

import com.miretra.tenfour.R
import com.miretra.tenfour.datamodel.response.locations.FuelSite
import com.miretra.tenfour.datamodel.response.loyalty.LoyaltyUIData
import com.miretra.tenfour.datamodel.response.loyalty.Tier
import com.miretra.tenfour.datamodel.response.loyalty.getTierName
import com.miretra.tenfour.datamodel.response.transactions.Transaction
import com.miretra.tenfour.tooltip.util.toInt
import com.miretra.tenfour.ui.brandTeal_B
import com.miretra.tenfour.ui.neutralBlack
import com.miretra.tenfour.ui.neutralGray06
import com.miretra.tenfour.ui.neutralGray08
import com.miretra.tenfour.ui.neutralWhite
import com.miretra.tenfour.ui.overlayGrayShadow
import com.miretra.tenfour.ui.roboto_regular
import com.miretra.tenfour.ui.tierBronzePrimary
import com.miretra.tenfour.ui.tierGoldPrimary
import com.miretra.tenfour.ui.tierSilverPrimary
import com.miretra.tenfour.ui.transactiondetails.data.FuelTypeList

import kotlin.math.roundToInt

@Composable
fun TransactionReceiptModal(
    closeAction: () -> Unit,
    shareAction: () -> Unit,
    transaction: Transaction,
    site: FuelSite?,
    fuelTypeList: FuelTypeList?,
    loyaltyUIData: LoyaltyUIData?
) {
    // When site is null nothing is composed at all, so callers must supply a site for the modal to
    // appear; inside the block `it` is that site.
    site?.let {
        val imageSize = 45.dp
        val context = LocalContext.current
        val density = LocalDensity.current
        // Loads the site's logo URL with the SVG decoder, at the 45.dp size converted to pixels
        // through density. Hardware bitmaps are off, disk, memory and network caching are on, and
        // the image crossfades in. Because the painter is remembered, it keeps its load state
        // across recompositions.
        val painter = rememberAsyncImagePainter(
            ImageRequest.Builder(context).data(it.logoUrl())
                .allowHardware(false).decoderFactory(SvgDecoder.Factory())
                .diskCachePolicy(CachePolicy.ENABLED)
                .memoryCachePolicy(CachePolicy.ENABLED)
                .networkCachePolicy(CachePolicy.ENABLED).size(imageSize.toInt(density))
                .crossfade(true)
                .build()
        )
        // The flag starts false and is kept across recompositions. It is set true once the logo
        // load reports Success and false on Error. In the Empty and Loading states it keeps
        // whatever value it last had.
        val useDefaultIcon = remember { mutableStateOf(false) }
        if (painter.state is AsyncImagePainter.State.Success) {
            useDefaultIcon.value = true
        } else if (painter.state is AsyncImagePainter.State.Error) {
            useDefaultIcon.value = false
        }
        // Discount entries with item 2 are the new-user discount
        val newUserDiscount = transaction.discount?.find { d -> d.item == 2 }
        // Text styles are rebuilt on every recomposition and handed positionally to the content
        // function. Of all seven, only this one paints a background, brandTeal_B behind its
        // glyphs.
        val styleTransactionLargeNumberSubheader = TextStyle(
            color = neutralBlack,
            fontSize = 17.sp,
            fontWeight = FontWeight.W600,
            fontFamily = roboto_regular,
            background = brandTeal_B,
            textAlign = TextAlign.Center,
            lineHeight = 22.sp
        )
        val styleTransactionVendorName = TextStyle(
            color = neutralBlack,
            fontSize = 17.sp,
            fontWeight = FontWeight.W400,
            fontFamily = roboto_regular,
            lineHeight = 22.sp
        )
        val styleTransactionLabel = TextStyle(
            color = neutralGray08,
            fontSize = 13.sp,
            fontWeight = FontWeight.W400,
            fontFamily = roboto_regular,
            textAlign = TextAlign.Start,
            lineHeight = 16.sp
        )
        val styleTransactionTotalAmount = TextStyle(
            color = neutralBlack,
            fontSize = 13.sp,
            fontWeight = FontWeight.W600,
            fontFamily = roboto_regular,
            textAlign = TextAlign.Start,
            lineHeight = 16.sp
        )

        val styleSubLabel = TextStyle(
            color = neutralGray06,
            fontSize = 15.sp,
            fontWeight = FontWeight.W400,
            fontFamily = roboto_regular,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp
        )

        val styleBrandTealLabel = TextStyle(
            color = brandTeal_B,
            fontSize = 13.sp,
            fontWeight = FontWeight.W600,
            fontFamily = roboto_regular,
            textAlign = TextAlign.Start,
            lineHeight = 16.sp
        )

        val styleTransactionBody = TextStyle(
            color = neutralBlack,
            fontSize = 13.sp,
            fontWeight = FontWeight.W400,
            fontFamily = roboto_regular,
            textAlign = TextAlign.End,
            lineHeight = 16.sp
        )
        // The maximum zIndex puts this Surface above its siblings, so the overlayGrayShadow colour
        // covers the whole screen behind the receipt.
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .zIndex(Float.MAX_VALUE),
            color = overlayGrayShadow
        ) {
            // Centering places the badge and the receipt card as one group in the middle of the
            // screen; the zero absolute offset has no effect on placement.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .absoluteOffset(0.dp, 0.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // RoundedCornerShape(50) is a percentage, so the 60dp square becomes a circle.
                // zIndex 99 keeps it drawn above the card that follows, which is moved up into the
                // badge's space.
                Card(
                    modifier = Modifier
                        .width(60.dp)
                        .height(60.dp)
                        .background(Color.Transparent)
                        .zIndex(99f),
                    shape = RoundedCornerShape(50),
                    backgroundColor = neutralWhite,
                    elevation = 0.dp,
                ) {
                    ReceiptChecmark()
                }
                // Shifted up 50dp, the card's outer bounds start 10dp below the badge's top edge.
                // The 16dp vertical padding sits outside the card's background, so the visible
                // white edge starts 26dp down, close to the badge's 30dp midline.
                Card(
                    modifier = Modifier
                        .absoluteOffset(0.dp, (-50).dp)
                        .padding(horizontal = 32.dp, vertical = 16.dp),
                    shape = RoundedCornerShape(24.dp),
                    backgroundColor = neutralWhite,
                ) {
                    // Arguments are positional, so their order must match the parameter order of
                    // transactionReceiptModalContent exactly. Swapping two of the same type, such
                    // as two TextStyles, would compile but apply the wrong style.
                    transactionReceiptModalContent(
                        it,
                        styleTransactionLabel,
                        transaction,
                        newUserDiscount,
                        styleSubLabel,
                        shareAction,
                        closeAction,
                        styleTransactionLargeNumberSubheader,
                        painter,
                        imageSize,
                        styleTransactionVendorName,
                        useDefaultIcon,
                        styleTransactionBody,
                        fuelTypeList,
                        styleBrandTealLabel,
                        styleTransactionTotalAmount
                    )
                }
            }
        }
    }
}

/**
 * Emits nothing when the transaction has no discount list, has no item-3 entry, or has one whose
 * description matches the default tier name, ignoring case.
 */
@Composable
fun TierText(transaction: Transaction) {
    // Discount entries with item 3 are the loyalty tier bonus
    val tierBonus = transaction.discount?.find { d -> d.item == 3 } ?: return
    // No bonus line for the default tier
    if (tierBonus.description.lowercase() == getTierName(Tier.DEFAULT).lowercase()) {
        return
    }
    // Dividing the bonus amount by the quantity gives a per-unit fraction. For example, a discount
    // of 0.60 over a quantity of 10 gives 0.06, which is shown below as 6.
    val bonusPercentage = tierBonus.discount / transaction.quantity
    // Each comparison is case-insensitive against getTierName, so "GOLD" and "gold" both pick
    // tierGoldPrimary. Any tier name not listed here falls back to neutralBlack.
    val tierColor: Color = when {
        tierBonus.description.lowercase() == getTierName(Tier.GOLD).lowercase() -> {
            tierGoldPrimary
        }
        tierBonus.description.lowercase() == getTierName(Tier.SILVER).lowercase() -> {
            tierSilverPrimary
        }
        tierBonus.description.lowercase() == getTierName(Tier.BRONZE).lowercase() -> {
            tierBronzePrimary
        }
        else -> {
            neutralBlack
        }
    }
    // The full-width column with End alignment pushes the trophy and text to the right edge, with
    // 8dp of space below.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.End,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The 4dp end padding is inside the 17dp width, so the trophy itself gets 13dp by
            // 15dp. The tint makes it match the text colour chosen above.
            Image(
                painter = painterResource(id = R.drawable.ic_trophy),
                contentDescription = "trophy",
                modifier = Modifier
                    .width(17.dp)
                    .height(15.dp)
                    .padding(end = 4.dp),
                colorFilter = ColorFilter.tint(tierColor)
            )
            // The format string receives the rounded percentage first and the lowercased tier
            // description second. For example, 0.06 becomes 6. String.format here uses the
            // device's default locale.
            Text(
                text = String.format(
                    stringResource(R.string.tier_bonus_receipt_text),
                    (bonusPercentage * 100).roundToInt(),
                    tierBonus.description.lowercase()
                ),
                color = tierColor
            )
        }
    }
}

/**
 * Preview with the background disabled; it calls none of the receipt composables.
 */
@Composable
@Preview(showBackground = false)
fun TransactionReceiptModalPreview() {
    // The box has no content, so this preview shows an empty area.
    BoxWithConstraints {

    }
}
