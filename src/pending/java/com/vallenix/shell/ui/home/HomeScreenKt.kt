/*
 * Renders a column of up to two option buttons, each shown only when the view model reports that
 * feature as enabled. The show-again button sends a dismiss event. The feedback button sends a
 * request event carrying a lambda that starts FeedbackActivity through a launcher registered
 * during composition. When that activity returns RESULT_OK, the contact model from its result, if
 * there is one, is handed to the submit dialog.
 */
package com.vallenix.shell.ui.home

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Parcelable

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.jalrazo.calif.account.ui.feedback.FeedbackActivity
import com.vallenix.shell.production.R

import unnamed.ContactMeModel
import unnamed.textStyle

@Composable
fun HomeScreen(viewModel: HomeViewModel) {
    val context = LocalContext.current
    // The screen must be hosted by an AppCompatActivity; any other context makes this cast throw.
    val activity = context as AppCompatActivity
    // Both flags are plain calls made during composition, so the buttons reflect their values as
    // of the last composition.
    val isDismissCardEnabled = viewModel.isDismissFeatureEnabled()
    val isGiveFeedbackEnabled = viewModel.isGiveFeedbackEnabled()

    fun launchFeedback(launchFeedback: ActivityResultLauncher<Intent>) {
        launchFeedback.launch(Intent(activity, FeedbackActivity::class.java))
    }
    fun onShowMeAgainClick() {
        viewModel.onEvent(HomeEvent.DismissCardEvent)
    }

    // The launch lambda travels inside the event, so feedback opens only if whatever handles the
    // event invokes it.
    fun onSendFeedbackClick(onFeedback: () -> Unit) {
        viewModel.onEvent(HomeEvent.RequestSendFeedbackEvent(onFeedback))
    }

    fun onFeedbackResult(result: ActivityResult) {
        // Cancelled and other result codes are ignored; with RESULT_OK but no data intent, the
        // dialog is still shown with a null model.
        if (result.resultCode == Activity.RESULT_OK) {
            val contactModelData = result.data?.let { intent ->
                // The typed getParcelableExtra overload exists from API 33 on
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getParcelableExtra("ARGS_CONTACT_ME_MODEL", ContactMeModel::class.java)
                } else {
                    // On older APIs the untyped getter is used, and the safe cast turns an extra
                    // of the wrong type into null.
                    @Suppress("DEPRECATION")
                    intent.getParcelableExtra<Parcelable>("ARGS_CONTACT_ME_MODEL") as? ContactMeModel
                }
            }
            FeedbackActivity.showSubmitDialog(activity, contactModelData)
        }
    }

    // The launcher is registered unconditionally during composition because it must exist before
    // any click can launch it; onFeedbackResult runs when FeedbackActivity finishes.
    val sendFeedbackLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ::onFeedbackResult
    )

    val sendFeedbackLaunchedEffect = { launchFeedback(sendFeedbackLauncher) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp),
    ) {
        if (isDismissCardEnabled) {
            // The count 90 selects the plural form and is also passed as the format argument.
            OptionButton(
                painter = painterResource(R.drawable.ic_reminder),
                text = pluralStringResource(R.plurals.bottom_sheet_option_show_me_again, 90, 90),
                onClick = { onShowMeAgainClick() },
            )
        }
        if (isGiveFeedbackEnabled) {
            OptionButton(
                painter = painterResource(R.drawable.ic_feedback),
                text = stringResource(R.string.bottom_sheet_option_send_feedback),
                onClick = { onSendFeedbackClick(sendFeedbackLaunchedEffect) },
            )
        }
    }
}

/**
 * A full-width row button on a transparent rectangular background; the icon has no content
 * description, so the label carries the meaning, and both are tinted with the same primary text
 * colour, 24dp apart.
 */
@Composable
fun OptionButton(
    painter: Painter,
    text: String,
    onClick: () -> Unit,
) {
    Button(
        shape = RectangleShape,
        colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
        contentPadding = PaddingValues(horizontal = 24.dp, vertical = 12.dp),
        onClick = onClick,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painter,
                contentDescription = null,
                colorFilter = ColorFilter.tint(colorResource(R.color.SHLColorLightThemeContentForegroundPrimaryText))
            )
            Spacer(modifier = Modifier.width(24.dp))
            Text(
                text = text,
                style = textStyle(colorResource(R.color.SHLColorLightThemeContentForegroundPrimaryText)),
            )
        }
    }
}
