package com.miretra.tenfour.ui.createaccount.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.miretra.tenfour.R
import com.miretra.tenfour.ui.createaccount.viewmodel.CreateAccountActions
import com.miretra.tenfour.ui.createaccount.viewmodel.CreateAccountViewModel
import com.miretra.tenfour.ui.theme.ThemeColorBlack
import com.miretra.wexbuttons.Button

/**
 * "Your account is ready". Get started signs the new user in with the email and password still
 * held by the view model (MFA enrollment or, on success, the add-payment flow follow); Log in goes
 * to the login screen instead.
 */
@Composable
internal fun CreateAccountSuccessContent(
    paddingValues: PaddingValues,
    screenHeight: Dp,
    viewModel: CreateAccountViewModel
) {
    Column(
        modifier = Modifier
            .padding(paddingValues)
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The content starts a quarter of the way down the screen.
        Spacer(modifier = Modifier.height(screenHeight / 4))
        Image(painter = painterResource(R.drawable.ic_setup_complete_check), contentDescription = null)
        Text(
            text = stringResource(R.string.account_created_success_title),
            modifier = Modifier
                .padding(vertical = 24.dp)
                .testTag("title"),
            style = MaterialTheme.typography.headlineSmall,
            color = ThemeColorBlack,
            textAlign = TextAlign.Center
        )
        Button(text = stringResource(R.string.account_created_start)).PrimaryButton(onClick = { viewModel.login() })
        Button(text = stringResource(R.string.account_created_login)).LinkButton(onClick = {
            viewModel.actionEmitter(CreateAccountActions.GoToLoginScreen)
        })
    }
}
