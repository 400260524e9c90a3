/*
 * Renders the address-search panel of the find-fuel screen and the rows of its list.
 * findFuelSearchbarView keeps the typed text in local state and copies it into the view model's
 * siteSearchText. The view model's shouldBeginPlacesEvent decides whether the list below shows
 * saved addresses or place predictions. The field and its clear button only ever set that flag to
 * HISTORY. searchPlacesListItem draws one row and bolds the first case-insensitive match of the
 * typed text, and the small composables at the end supply the placeholder and spacer rows.
 */
package com.miretra.tenfour.ui.findfuel.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.miretra.tenfour.R
import android.location.Location
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import com.google.android.gms.location.FusedLocationProviderClient
import com.miretra.tenfour.ui.findfuel.data.DisplayAddress
import com.miretra.tenfour.ui.findfuel.data.SearchState
import com.miretra.tenfour.ui.findfuel.viewmodel.FindFuelScreenViewModel

private val lambda1: @Composable () -> Unit = {
    Button(
        onClick = {},
        modifier = Modifier
            .padding(horizontal = 12.dp, vertical = 0.dp)
            .fillMaxWidth(),
    ) {
        Image(
            painter = painterResource(R.drawable.ic_call_rounded),
            contentDescription = null,
        )
    }
}

private val lambda2: @Composable () -> Unit = {
    Image(
        painter = painterResource(id = R.drawable.ic_maps),
        contentDescription = "cd",
        modifier = Modifier.padding(4.dp),
    )
}

private val lambda3: @Composable () -> Unit = {
    Image(
        painter = rememberAsyncImagePainter(
            model = "",
        ),
        contentDescription = "cd",
    )
}

private val lambda4: @Composable LazyItemScope.() -> Unit = {
}

/**
 * Address search on the find-fuel sheet: a back arrow, the search field, and below it the recent
 * addresses (empty field) or the place predictions for the typed text. Picking a row moves the
 * map there and returns to the station list.
 */
@Composable
fun findFuelSearchbarView(
    findFuelScreenViewModel: FindFuelScreenViewModel,
    fusedLocationProviderClient: FusedLocationProviderClient,
    currentPosition: Location
) {
    // The no-argument collectAsState works only on a StateFlow, so placesList starts from its own
    // current value. addresses needs the explicit empty list as its first value, so until it
    // emits, the HISTORY branch shows the single empty placeholder row.
    val placesListState = findFuelScreenViewModel.placesList.collectAsState()
    val addressesState = findFuelScreenViewModel.addresses.collectAsState(listOf())
    val shouldBeginPlacesEventState = findFuelScreenViewModel.shouldBeginPlacesEvent.collectAsState()
    // remember reads siteSearchText only on the first composition, so later changes to that
    // view-model field do not reach the text field. A null siteSearchText starts the field empty.
    // Each keystroke then writes both this state and siteSearchText.
    val searchText = remember { mutableStateOf(findFuelScreenViewModel.siteSearchText ?: "") }

    Column(Modifier.fillMaxWidth()) {
        // Worked case for the length rule: typing "ma" (two characters) sets HISTORY, while "mai"
        // leaves the flag as it is here. Separately, every focus change, whether gained or lost,
        // is reported to clearListView with the new focus value.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The back arrow hands closing entirely to closeSearchView.
            IconButton(onClick = { findFuelScreenViewModel.closeSearchView() }) {
                SearchBarBackIcon()
            }
            // Fewer than three characters show the recent addresses again.
            OutlinedTextField(
                value = searchText.value,
                onValueChange = {
                    searchText.value = it
                    findFuelScreenViewModel.siteSearchText = it
                    if (it.length < 3) findFuelScreenViewModel.shouldBeginPlacesEvent.value = SearchState.HISTORY
                },
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 8.dp)
                    .onFocusChanged { findFuelScreenViewModel.clearListView(it.isFocused) },
                placeholder = { Text(text = stringResource(R.string.search_nearby)) },
                leadingIcon = { SearchBarSearchIcon() },
                trailingIcon = {
                    if (searchText.value.isNotEmpty()) {
                        // Shown only while the field holds text. A tap runs ClearSearchAction with
                        // the view model and the text state, then forces HISTORY. Changing the
                        // state from code does not call onValueChange, so the length rule would
                        // not fire by itself here.
                        IconButton(onClick = {
                            ClearSearchAction(findFuelScreenViewModel, searchText).invoke()
                            findFuelScreenViewModel.shouldBeginPlacesEvent.value = SearchState.HISTORY
                        }) {
                            SearchBarClearIcon()
                        }
                    }
                },
                singleLine = true,
                shape = RoundedCornerShape(28.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = colorResource(R.color.transparent),
                    unfocusedBorderColor = colorResource(R.color.transparent),
                    focusedContainerColor = colorResource(R.color.search_background),
                    unfocusedContainerColor = colorResource(R.color.search_background)
                )
            )
        }
        // The rows follow shouldBeginPlacesEvent: HISTORY lists the addresses and SEARCHING lists
        // placesList. In both cases an empty source yields exactly one placeholder row, and the
        // bottom spacer item is added after either branch.
        LazyColumn(
            state = rememberLazyListState(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            when (shouldBeginPlacesEventState.value) {
                SearchState.HISTORY -> {
                    val addresses: List<Any> = addressesState.value
                    if (addresses.isEmpty()) {
                        // A one-element list, so items(message.size) emits exactly one
                        // EmptyViewItemContent row.
                        val message = listOf<Any>("empty")
                        items(message.size) { EmptyViewItemContent(message).invoke(this, it) }
                    } else {
                        // For each index a SearchPlaceItemContent is built over the whole address
                        // list and invoked with the item scope and that index.
                        items(addresses.size) { SearchPlaceItemContent(addresses, findFuelScreenViewModel).invoke(this, it) }
                    }
                }
                SearchState.SEARCHING -> {
                    val predictions = placesListState.value
                    if (predictions.isEmpty()) {
                        // Same one-row pattern as the history placeholder, using
                        // EmptyResultsItemContent when the prediction list is empty.
                        val message = listOf<Any>("no results")
                        items(message.size) { EmptyResultsItemContent(message).invoke(this, it) }
                    } else {
                        // Each index builds a FindFuelSearchBarItem over the full prediction list
                        // and invokes it with the item scope and index.
                        items(predictions.size) { FindFuelSearchBarItem(predictions, findFuelScreenViewModel).invoke(this, it) }
                    }
                }
            }
            // Room below the last row so it can scroll above the keyboard.
            item { SearchBarBottomSpacerItem() }
        }
    }
}

/**
 * One address row: an icon (a clock for history, a pin for predictions, unless [iconResource]
 * names another drawable), the primary line with the typed text [boundsArray] in bold, and the
 * secondary line.
 */
@Composable
fun searchPlacesListItem(
    iconResource: Int,
    address: DisplayAddress,
    isHistory: Boolean,
    boundsArray: String?,
    onClick: () -> Unit
) {
    // A value of -1 means no override. For example, iconResource = -1 with isHistory = true gives
    // the clock drawable, while any other value is used as given, whatever isHistory says.
    val icon = when {
        iconResource != -1 -> iconResource
        isHistory -> R.drawable.ic_baseline_access_time_24
        else -> R.drawable.ic_location_pin
    }
    val primary = address.addressPrimary
    val typed = boundsArray ?: ""
    // An empty or null typed text skips the search, because indexOf of an empty string matches at
    // 0 and would bold nothing. start is -1 when the text does not occur.
    val start = if (typed.isEmpty()) -1 else primary.indexOf(typed, ignoreCase = true)
    // Worked case: primary "Main Street" with typed "mai" gives start 0, so the result is "" +
    // bold "Mai" + "n Street". The bold part keeps the casing of primary, and only the first match
    // is bolded.
    val primaryText = buildAnnotatedString {
        if (start >= 0) {
            append(primary.substring(0, start))
            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                append(primary.substring(start, start + typed.length))
            }
            append(primary.substring(start + typed.length))
        } else {
            append(primary)
        }
    }
    // The whole column, including the bottom gap and divider, is the click target.
    Column(
        Modifier
            .fillMaxWidth()
            .clickable { onClick() }) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = icon),
                contentDescription = "",
                modifier = Modifier.size(24.dp)
            )
            Spacer(Modifier.width(16.dp))
            // weight(1f) gives the text column the width left after the 24 dp icon and 16 dp gap.
            // Both lines then ellipsize at one line instead of widening the row.
            Column(Modifier.weight(1f)) {
                Text(
                    text = primaryText,
                    fontSize = 16.sp,
                    color = colorResource(R.color.neutral_100),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Text(
                    text = address.addressSecondary,
                    fontSize = 14.sp,
                    color = colorResource(R.color.neutral_50),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
        // Each row ends with a 16 dp gap and a full-width c_DDDDDD divider. The LazyColumn's own
        // 16 dp item spacing comes on top of this.
        Spacer(Modifier.height(16.dp))
        Divider(Modifier.fillMaxWidth(), color = colorResource(R.color.c_DDDDDD))
    }
}

/**
 * The single row shown when a place search finds nothing.
 */
@Composable
fun emptyResultsListItem() {
    Text(
        text = stringResource(R.string.no_results),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        fontSize = 16.sp,
        color = colorResource(R.color.neutral_50)
    )
}

/**
 * Blank space at the end of a list, so its last row can scroll clear of the keyboard.
 */
@Composable
fun emptyFakeCellView() {
    Spacer(
        Modifier
            .fillMaxWidth()
            .height(300.dp)
    )
}

/**
 * Shown in place of the recent addresses when there are none yet.
 */
@Composable
fun EmptyView() {
    Spacer(
        Modifier
            .fillMaxWidth()
            .height(16.dp)
    )
}
