package com.miretra.tenfour.ui.invitefriend.view

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowBackIosNew
import androidx.compose.material.icons.outlined.Help
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.miretra.tenfour.R
import com.miretra.tenfour.ui.invitefriend.viewmodel.InviteFriendViewModel
import com.miretra.tenfour.ui.theme.ThemeColorBlack
import com.miretra.wexbuttons.Button

/**
 * Picture, title and one-line description at the top of the invite landing page.
 */
@Composable
fun InviteFriendLandingHeader() {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_invite_friend_graphic),
            contentDescription = null
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.invite_friend),
            style = MaterialTheme.typography.headlineMedium,
            color = ThemeColorBlack,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        Text(
            text = stringResource(R.string.invite_friend_desc),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.tertiary,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Circle holding the points earned from this month's invites.
 */
@Composable
fun CirclePoints(points: Int) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .size(120.dp)
                .border(4.dp, MaterialTheme.colorScheme.primary, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = points.toString(),
                style = MaterialTheme.typography.headlineLarge,
                color = ThemeColorBlack,
                fontWeight = FontWeight.Bold
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.total_points_earned),
            style = MaterialTheme.typography.labelLarge,
            color = MaterialTheme.colorScheme.tertiary
        )
    }
}

/**
 * Card showing the user's referrer code; the copy icon runs onCopy.
 */
@Composable
fun InviteFriendLandingCodeCard(referrerCode: String?, onCopy: () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column {
                Text(
                    text = stringResource(R.string.invite_code),
                    style = MaterialTheme.typography.labelMedium,
                    color = MaterialTheme.colorScheme.tertiary
                )
                Text(
                    text = referrerCode.orEmpty(),
                    style = MaterialTheme.typography.titleLarge,
                    color = ThemeColorBlack,
                    fontWeight = FontWeight.Bold
                )
            }
            IconButton(onClick = onCopy) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_copy),
                    contentDescription = "copy",
                    tint = Color.Black
                )
            }
        }
    }
}

/**
 * How many invited friends joined this month ("no friends have joined yet" while it is 0) and the
 * button that shares the code through the Android share sheet.
 */
@Composable
fun InviteFriendLandingShareButton(availableInvites: Int, ctx: Context, referrerCode: String?) {
    Column(modifier = Modifier.fillMaxWidth()) {
        if (availableInvites > 0) {
            Text(
                text = stringResource(R.string.friends_joined) + ": " + availableInvites,
                style = MaterialTheme.typography.bodyMedium,
                color = ThemeColorBlack
            )
        } else {
            Text(
                text = stringResource(R.string.friends_joined_default),
                style = MaterialTheme.typography.bodyMedium,
                color = ThemeColorBlack
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        Button(text = stringResource(R.string.share_code)).PrimaryButton(
            onClick = InviteFriendLandingShareAction(
                ctx,
                stringResource(R.string.share_code_message) + " " + referrerCode.orEmpty(),
                stringResource(R.string.referrer_share_title)
            )
        )
    }
}

/**
 * Title slot of InviteFriendLandingTopBar; the landing page shows no title.
 */
@Composable
fun InviteFriendLandingTitle() {
}

/**
 * Back arrow that closes the hosting activity.
 */
@Composable
fun InviteFriendLandingNavigationIcon(context: Context) {
    IconButton(onClick = { (context as ComponentActivity).finish() }) {
        Icon(
            imageVector = Icons.Outlined.ArrowBackIosNew,
            contentDescription = "back",
            tint = Color.Black,
        )
    }
}

/**
 * Opens the "how it works" dialog.
 */
fun InviteFriendLandingIconClick(viewModel: InviteFriendViewModel): () -> Unit = {
    viewModel.showDialog()
}

@Composable
fun InviteFriendLandingActionIcon() {
    Icon(
        imageVector = Icons.Outlined.Help,
        contentDescription = "help",
        tint = Color.Black,
    )
}

@Composable
fun InviteFriendLandingSnackbar(snackbarData: SnackbarData) {
    Snackbar(
        modifier = Modifier.padding(16.dp),
        action = {}
    ) {
        Text(text = snackbarData.visuals.message)
    }
}

/**
 * Body of InviteFriendWorksDialog: the three steps and the points a friend earns the user; the
 * close icon runs onDismisAction.
 */
@Composable
fun InviteFriendWorksDialogContent(referralPoints: Int, onDismisAction: () -> Unit) {
    Column(modifier = Modifier.padding(16.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.how_to_invite),
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold
            )
            IconButton(onClick = onDismisAction) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_points_close),
                    contentDescription = "close",
                    tint = Color.Black
                )
            }
        }
        Text(
            text = stringResource(R.string.invite_friend_title, referralPoints),
            style = MaterialTheme.typography.bodyLarge
        )
        Spacer(modifier = Modifier.height(12.dp))
        Text(text = "1. " + stringResource(R.string.invite_friend_step_one))
        Text(text = "2. " + stringResource(R.string.invite_friend_step_two))
        Text(text = "3. " + stringResource(R.string.invite_friend_step_three))
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = stringResource(R.string.invite_friend_note),
            style = MaterialTheme.typography.bodySmall
        )
    }
}
