/*
 * Draws the MFA enrollment landing screen: a title, a description, one selectable card per factor
 * from the view model, and a Next button. Selection is not stored here. The caller supplies the
 * selected factor and a callback, and each card's click reports its own factor through
 * FactorSelectClick. The highlight moves only when this content is invoked with a different
 * selectedOption.
 */
package com.miretra.tenfour.ui.mfa

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.okta.authn.sdk.resource.Factor
import com.miretra.tenfour.R
import com.miretra.tenfour.ui.mfa.viewmodel.MfaWorkflowVewModel
import com.miretra.tenfour.ui.roboto_regular
import com.miretra.wexbuttons.Button

/**
 * All inputs are fixed at construction, so each composition reflects the selectedOption this
 * instance was built with.
 */
class MfaEnrollmentLandingContent(
        private val viewModel: MfaWorkflowVewModel,
        private val selectedOption: Factor?,
        private val onOptionSelected: (Factor) -> Unit,
        private val signUpFlow: MutableState<Boolean>
) {

    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        Box(contentAlignment = Alignment.TopStart,) {
            Column(
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, top = 52.dp)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The title and description take their colors and text sizes from the
                // MaterialTheme, so they follow the app's theme.
                Text(
                    text = stringResource(R.string.mfa_auth_landing_title),
                    modifier = Modifier.padding(vertical = 24.dp),
                    color = MaterialTheme.colorScheme.primary,
                    fontSize = MaterialTheme.typography.headlineMedium.fontSize,
                    fontWeight = FontWeight.Bold,
                    fontFamily = roboto_regular,
                    lineHeight = MaterialTheme.typography.headlineMedium.lineHeight
                )
                Text(
                    stringResource(R.string.mfa_auth_landing_desc),
                    modifier = Modifier.padding(bottom = 24.dp),
                    color = MaterialTheme.colorScheme.tertiary,
                    lineHeight = MaterialTheme.typography.labelLarge.lineHeight
                )

                // Cards follow the order that getFactors returns; with no factors, only the
                // headings and the Next button show.
                for (factor in viewModel.getFactors()) {
                    // Selection is decided by equality with selectedOption. The matching card gets
                    // the gray_06 background and the others stay transparent. All cards share the
                    // 1dp neutral border, and a null selection highlights none.
                    Card(
                        modifier = Modifier
                            .padding(vertical = 16.dp)
                            .fillMaxWidth()
                            .selectable(
                                selected = factor == selectedOption,
                                onClick = FactorSelectClick(onOptionSelected, factor)),
                                shape = RoundedCornerShape(10.dp),
                                colors = CardDefaults.cardColors(
                                    containerColor = if (factor == selectedOption) colorResource(id = R.color.gray_06) else colorResource(
                                        id = R.color.transparent
                                    ),
                                    contentColor = MaterialTheme.colorScheme.primary
                                ),
                                elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
                                border = BorderStroke(1.dp, colorResource(id = R.color.neutral_gray_05))
                            ) {
                                // Builds the option content for this factor and runs it with the
                                // card's ColumnScope as receiver.
                                MfaEnrollmentOptionContent(factor, selectedOption)(this)
                            }
                        }

                        // Disabled while selectedOption is null; on click, EnrollContinueAction
                        // receives that selection together with the view model and the signUpFlow
                        // state.
                        Button(
                            stringResource(R.string.next_button),
                            enabled = selectedOption != null
                        ).PrimaryButton(onClick = EnrollContinueAction(selectedOption,viewModel,signUpFlow))
                    }
                }
            }
        }
