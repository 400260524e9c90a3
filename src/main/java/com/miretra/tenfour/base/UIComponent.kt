/*
 * Holds shared Compose styling for buttons and text fields, plus a full-width outlined secondary
 * button built from those pieces. Each color function reads MaterialTheme or color resources, so
 * it must be called inside a composition. Every button color set uses the same disabled colors.
 */
package com.miretra.tenfour.base

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.miretra.tenfour.R

/**
 * Filled primary buttons, whose enabled colors come from the theme's primaryContainer and
 * onPrimary.
 */
@Composable
fun primaryButtonColors() = ButtonDefaults.buttonColors(
    containerColor = MaterialTheme.colorScheme.primaryContainer,
    contentColor = MaterialTheme.colorScheme.onPrimary,
    disabledContainerColor = MaterialTheme.colorScheme.secondaryContainer,
    disabledContentColor = colorResource(id = R.color.button_text_disable)
)

@Composable
fun primaryButtonTextFontStyle() = TextStyle(
    fontSize = 16.sp,
    fontWeight = FontWeight.W600
)

/**
 * Outlined button with a white container and neutral text; SecondaryOutLinedButton takes its
 * colors from here.
 */
@Composable
fun NotNowButtonColors() = ButtonDefaults.outlinedButtonColors(
    containerColor = Color.White,
    contentColor = colorResource(id = R.color.neutral_primary),
    disabledContainerColor = MaterialTheme.colorScheme.secondaryContainer,
    disabledContentColor = colorResource(id = R.color.button_text_disable)
)

/**
 * In the error state only the cursor, border and label switch to the theme error color; the typed
 * text keeps the unfocused text color.
 */
@Composable
fun OutlinedTextFieldColors() = OutlinedTextFieldDefaults.colors(
    focusedTextColor = colorResource(id = R.color.black),
    unfocusedTextColor = colorResource(id = R.color.c_12181D),
    errorTextColor = colorResource(id = R.color.c_12181D),
    errorCursorColor = MaterialTheme.colorScheme.error,
    focusedBorderColor = colorResource(id = R.color.c_12181D),
    unfocusedBorderColor = colorResource(id = R.color.c_7C858E),
    errorBorderColor = MaterialTheme.colorScheme.error,
    unfocusedLabelColor = colorResource(id = R.color.state_blue_50),
    errorLabelColor = MaterialTheme.colorScheme.error
)

@Composable
fun PrimaryOutLinedButtonColors() = ButtonDefaults.outlinedButtonColors(
    containerColor = Color.White,
    contentColor = colorResource(id = R.color.button_enable),
    disabledContainerColor = MaterialTheme.colorScheme.secondaryContainer,
    disabledContentColor = colorResource(id = R.color.button_text_disable),
)

/**
 * Container and content are fixed ARGB literals, so unlike the other sets these enabled colors
 * follow neither the theme nor resources.
 */
@Composable
fun falseTextButtonColors() = ButtonDefaults.buttonColors(
    containerColor = Color(0xFFEDEFF0),
    contentColor = Color(0xFF515F6B),
    disabledContainerColor = MaterialTheme.colorScheme.secondaryContainer,
    disabledContentColor = colorResource(id = R.color.button_text_disable),
)

/**
 * Full-width outlined button with a 1dp divider-colored border; onDismiss defaults to a no-op, so
 * a caller that omits it gets a button that does nothing when tapped.
 */
@Composable
fun SecondaryOutLinedButton(
    text: String,
    onDismiss: () -> Unit = {},
) {

    val colors = NotNowButtonColors()
    val mModifier = Modifier.fillMaxWidth()

    OutlinedButton(
        onClick = { onDismiss() },
        modifier = mModifier,
        colors = colors,
        border = BorderStroke(1.dp, colorResource(id = R.color.light_item_divider_color))
    ) {
        // Five dp of vertical padding on the label adds to the button's own content padding.
        val labelModifier = Modifier.padding(top = 5.dp, bottom = 5.dp)
         Text(
            text = text,
            modifier = labelModifier,
            style = primaryButtonTextFontStyle()
        )
    }
}
