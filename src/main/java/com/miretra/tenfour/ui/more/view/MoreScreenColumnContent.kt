/*
 * Composable content lambda that takes outer padding and lays out the More screen sections, top to
 * bottom in a fixed order, in one vertically scrolling column. Reading user.value during
 * composition makes the column recompose when that state changes.
 */
package com.miretra.tenfour.ui.more.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.miretra.tenfour.R
import com.miretra.tenfour.datamodel.response.user.UserResponse
import com.miretra.tenfour.ui.more.viewmodel.MoreViewModel

/**
 * The user is held as a State so each composition reads its latest value, which may be null.
 */
class MoreScreenColumnContent(private val viewModel: MoreViewModel,
                              private val user: State<UserResponse?>) :
    @Composable (PaddingValues) -> Unit {

    @Composable
    override fun invoke(paddingValues: PaddingValues) {
        // Padding sits before verticalScroll, so the inset stays fixed while content scrolls; the
        // gray background comes after, so it scrolls with the content.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(paddingValues)
                .verticalScroll(rememberScrollState())
                .background(colorResource(id = R.color.neutral_gray_02)),

            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            // Only UserView and ContactView receive the user, passed through even when null.
            UserView(LocalContext.current, viewModel, user.value)
            ManageView(LocalContext.current, viewModel)
            SupportView(LocalContext.current)
            ContactView(viewModel, user.value)
            LegalView()
            LogoutView(viewModel)
            // Leaves 56 dp of blank space below the last section at the scroll end.
            Spacer(modifier = Modifier.height(56.dp))
        }
    }
}
