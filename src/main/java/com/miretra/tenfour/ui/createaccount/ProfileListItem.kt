/*
 * Draws one profile entry as a flat, rounded white card holding a radio button followed by the
 * profile's driverType text. Each item reads only that one field from the ProfileModel it is
 * given.
 */
package com.miretra.tenfour.ui.createaccount

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.miretra.tenfour.ui.createaccount.data.ProfileModel

@Composable
fun ProfileListItem(profileModel: ProfileModel){

    // The padding comes before the background, so the 8dp margin stays outside the white fill.
    // Zero elevation and 10dp corners give a flat, rounded card.
    Card(
        modifier = Modifier
            .padding(horizontal = 8.dp, vertical = 8.dp)
            .fillMaxWidth()
            .background(Color.White),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 0.dp,
        ),
        shape = RoundedCornerShape(10.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color.White,
            contentColor = Color.White,
            disabledContainerColor = contentColorFor(backgroundColor = Color.White)
        )
    ){
        // The Row takes its content's width. It starts its items at the left edge and centres them
        // vertically, so the radio button lines up with the label.
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            RadioButton(
                selected = false,
                onClick = {},
            )
            // The card's contentColor is white, so text left at the default colour would vanish on
            // the white container. Black is set here explicitly to avoid that.
            Text(
                text = profileModel.driverType,
                color = Color.Black,
            )
        }

    }


}
