/*
 * Renders one MFA option from an MFAModel as a flat, outlined white card with a radio button
 * beside a two-line text column. Both lines come from the model's type, through its title() and
 * description() calls, so the card shows only what that type provides. The composable holds no
 * state and takes no callback, so it reads nothing but its argument.
 */
package com.miretra.tenfour.ui.login.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.miretra.tenfour.ui.createaccount.data.MFAModel

@Composable
fun MFAListItem(mfaModel: MFAModel) {

     // Zero elevation plus a one-dp secondaryContainer border gives a flat, outlined card. The
     // content colour is also white, which would make default text invisible on the white
     // container, so each Text below sets black itself.
     Card(
        modifier = Modifier
            .padding(horizontal = 8.dp, vertical = 8.dp)
            .fillMaxWidth(),
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.secondaryContainer),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        shape = RoundedCornerShape(10.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color.White,
            contentColor = Color.White,
            disabledContainerColor = contentColorFor(Color.White),
            disabledContentColor = contentColorFor(Color.White)
        )

    ) {
        // Vertical centring keeps the radio button level with the middle of the two-line text
        // block, inset 16 dp from the card edge.
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically

        ) {
            RadioButton(
                selected = false,
                onClick = {

                },
            )
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Uses headline-small size and line height in bold, so the title stands out above
                // the description.
                Text(
                    text = mfaModel.type.title(),
                    color = Color.Black,
                    fontSize = MaterialTheme.typography.headlineSmall.fontSize,
                    fontWeight = FontWeight.Bold,
                    lineHeight = MaterialTheme.typography.headlineSmall.lineHeight,
                )
                // Uses body-medium metrics, so the description reads smaller than the title above
                // it.
                Text(
                    text = mfaModel.type.description(),
                    color = Color.Black,
                    fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                    lineHeight = MaterialTheme.typography.bodyMedium.lineHeight,

                )
            }

        }
    }
}

@Composable
fun MFAListItem() {
}
