/*
 * Draws one MFA enrollment choice as a row: a filled check icon when this factor equals the
 * selected one and an empty circle otherwise, followed by a bold name and a lighter description.
 * Both strings are looked up from the factor type. The selected factor is fixed when the object is
 * built, so a new instance is needed for the indicator to follow a changed selection.
 */
package com.miretra.tenfour.ui.mfa

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.okta.authn.sdk.resource.Factor
import com.miretra.tenfour.R
import com.miretra.tenfour.ui.roboto_regular
import com.miretra.tenfour.utils.UtilityMethods

// Card content for one enrollment option: selection indicator, factor name and description.
internal class MfaEnrollmentOptionContent(
    mfaModel: Factor,
    selectedOption: Factor?
) {

    private val mfaModel = mfaModel
    private val selectedOption = selectedOption

    /**
     * As a composable operator, an instance is called like a composable function, passing the
     * enclosing card's ColumnScope.
     */
    @Composable
    operator fun invoke(
        cardScope: ColumnScope
    ) {
        Row(
            modifier = Modifier.padding(start = 16.dp, top = 8.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The two Factor objects are compared with ==, so a null selection never matches and
            // the row shows the empty circle.
            val resource = if (mfaModel == selectedOption) {
                painterResource(R.drawable.ic_circle_check_solid)
            } else {
                painterResource(R.drawable.ic_circle_regular)
            }
            // With no content description, accessibility services skip the icon; the name text
            // beside it carries the meaning.
            Icon(
                painter = resource,
                contentDescription = null
            )
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Both string ids come from UtilityMethods mappings keyed on this factor's type.
                Text(
                    text = stringResource(UtilityMethods.getFactorNameResource(mfaModel.type)),
                    modifier = Modifier.padding(start = 16.dp, top = 8.dp, bottom = 4.dp),
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.Bold,
                    fontFamily = roboto_regular,
                    lineHeight = MaterialTheme.typography.headlineSmall.lineHeight
                )
                Text(
                    text = stringResource(UtilityMethods.getFactorDescriptionResource(mfaModel.type)),
                    modifier = Modifier.padding(start = 16.dp, end = 4.dp, bottom = 12.dp),
                    color = MaterialTheme.colorScheme.tertiary,
                    lineHeight = MaterialTheme.typography.labelLarge.lineHeight
                )
            }
        }
    }
}
