/*
 * Shows two modal bottom sheets for a fuel-finding screen: a help menu with three tappable
 * options, and a confirm sheet for calling a support number. Each public sheet creates its own
 * fully expanding sheet state and hands layout to a content composable, so the content can be
 * composed without a sheet around it. Nothing here acts on a tap. Every option, close button and
 * swipe or scrim dismissal is passed up through caller-supplied callbacks, so the caller decides
 * whether a sheet stays on screen.
 */
package com.miretra.tenfour.ui.findfuel.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.miretra.tenfour.R
import com.miretra.tenfour.base.primaryButtonColors
import com.miretra.tenfour.base.primaryButtonTextFontStyle
import com.miretra.tenfour.base.SecondaryOutLinedButton
import com.miretra.tenfour.tooltip.util.clickable
import com.miretra.tenfour.ui.BackoffTheme

/**
 * Help menu sheet. It keeps no visible flag of its own, so the caller must stop composing it when
 * onDismiss fires. The modifier parameter styles the sheet itself, not its inner column.
 */
@Composable
fun NeedHelpWithATransactionBottomSheet(
    onDismiss: () -> Unit,
    onSeeHowItWorks: () -> Unit,
    onInstructionsForCashier: () -> Unit,
    onCallCustomerSupport: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Skipping the partially expanded state makes the sheet open straight to full height and hide
    // in one step, with no half-open resting point.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
    // onDismissRequest fires on scrim tap, back press or swipe down, and the close icon inside the
    // content calls the same onDismiss, so both ways of closing share one path.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = modifier,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
        containerColor = colorResource(R.color.app_background)
    ) {
        NeedHelpWithATransactionBottomSheetContent(onDismiss, onSeeHowItWorks, onInstructionsForCashier, onCallCustomerSupport)
    }
}

/**
 * Builds a header row with the title and close button, then three option rows. Dividers sit only
 * between rows, so three rows give two dividers.
 */
@Composable
private fun NeedHelpWithATransactionBottomSheetContent(
    onDismiss: () -> Unit,
    onSeeHowItWorks: () -> Unit,
    onInstructionsForCashier: () -> Unit,
    onCallCustomerSupport: () -> Unit
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // SpaceBetween pushes the title to the start edge and the close circle to the end edge of
        // the full-width row.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.need_help_with_a_transaction),
                style = TextStyle(
                    color = colorResource(R.color.neutral_primary),
                    fontSize = 18.sp,
                    fontWeight = FontWeight(600),
                )
            )

            // The background is applied before the padding, so the grey circle covers the full
            // 32dp while the icon gets the inner 16dp (32 minus 8 on each side).
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .background(
                        color = colorResource(R.color.neutral_grey),
                        shape = CircleShape
                    )
                    .padding(8.dp)
                    .clickable {
                        onDismiss()
                    },
                contentAlignment = Alignment.TopStart
            ) {
                // The icon has an accessibility label because it is the only control in the header
                // that closes the sheet.
                Icon(
                    imageVector = Icons.Filled.Close,
                    contentDescription = "Close",
                    tint = colorResource(R.color.neutral_primary)
                )
            }
        }
        // The small spacer separates the header from the first option row, which adds its own 16dp
        // vertical padding.
        Spacer(Modifier.height(6.dp))
        IconTextRow(R.drawable.ic_question_large, R.string.see_how_it_works, onSeeHowItWorks)
        HorizontalDivider(thickness = 2.dp, color = colorResource(R.color.neutral_grey))
        IconTextRow(R.drawable.ic_store, R.string.instruction_for_cashier, onInstructionsForCashier)
        HorizontalDivider(thickness = 2.dp, color = colorResource(R.color.neutral_grey))
        IconTextRow(R.drawable.ic_call, R.string.call_customer_support, onCallCustomerSupport)
    }
}

/**
 * One tappable option row. icon is a drawable resource id and text is a string resource id, both
 * resolved during composition.
 */
@Composable
private fun IconTextRow(
    icon: Int,
    text: Int,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(vertical = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp, alignment = Alignment.Start),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 16dp box fixes the icon's size. Color.Unspecified keeps the drawable's own colours
        // instead of tinting it.
        Box(modifier = Modifier.size(16.dp)){
            Icon(
                painter = painterResource(icon),
                contentDescription = null,
                tint = Color.Unspecified
            )
        }

        // The label colour is hard-coded to opaque black, while the header title uses a colour
        // resource.
        Text(
            text = AnnotatedString(stringResource(text)),
            style = TextStyle(
                color = Color(0xFF000000),
                fontSize = 15.sp,
                fontWeight = FontWeight(600),
                textAlign = TextAlign.Left,
                lineHeight = 20.sp,
            )
        )
    }
}

/**
 * Confirm sheet for calling support. Its top corners are 8dp, against 24dp on the help sheet.
 * customerSupportNumber only fills the button label, and onConfirm gets no argument, so the caller
 * must already hold the number it dials.
 */
@Composable
fun CallCustomerSupportBottomSheet(
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    customerSupportNumber: String,
    modifier: Modifier = Modifier
) {
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = modifier,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp),
        containerColor = colorResource(R.color.app_background)
    ) {
        CallCustomerSupportBottomSheetContent(onDismiss, onConfirm, customerSupportNumber)
    }
}

@Composable
fun CallCustomerSupportBottomSheetContent(
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    customerSupportNumber: String,
    modifier: Modifier = Modifier
) {
    // Because the caller's modifier is chained after the fixed padding, it applies inside that
    // padding. For example, a caller's background would start 16dp in from each side, not at the
    // edge.
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(top = 6.dp, bottom = 16.dp)
            .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Button(
            onClick = { onConfirm() },
            modifier = Modifier.fillMaxWidth(),
            colors = primaryButtonColors()
        ) {
            // The row centres the icon and label inside the full-width button, with an 8dp spacer
            // between them.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_call),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = Color.White
                )
                Spacer(Modifier.size(8.dp))
                // The number is passed as the single format argument of the call_with_number
                // string.
                Text(
                    text = stringResource(R.string.call_with_number, customerSupportNumber),
                    style = primaryButtonTextFontStyle()
                )
            }
        }
        // Cancel only forwards to onDismiss; closing the sheet is still up to the caller.
        SecondaryOutLinedButton(
            text = stringResource(R.string.cancel),
            onDismiss = { onDismiss() }
        )
    }
}

@Preview(name = "Light Mode", widthDp = 500, showBackground = true)
@Composable
fun NeedHelpWithATransactionScreenPreview() {
    BackoffTheme {
    }
}

@Preview(name = "Light Mode", widthDp = 500, showBackground = true)
@Composable
fun CallCustomerSupportBottomSheetPreview() {
    BackoffTheme {
    }
}
