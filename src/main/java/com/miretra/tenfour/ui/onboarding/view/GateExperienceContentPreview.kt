/*
 * Renders the gate experience screen in the IDE preview inside a full system UI frame, with no-op
 * callbacks.
 */
package com.miretra.tenfour.ui.onboarding.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview(showSystemUi = true)
@Composable
fun GateExperienceContentPreview() {
    GateExperienceContent(onLoginClicked = {}, onCreateAccountClicked = {}, onClickClose = {})
}
