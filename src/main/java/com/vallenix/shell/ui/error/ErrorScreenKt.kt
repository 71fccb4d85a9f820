/*
 * Renders the crash screen. showCrashScreen hands the crash details to the view model, reads its
 * lazy Realm check, and draws ErrorContent inside a full-screen SettingsPanel. ErrorContent uses
 * that single flag to choose the button label, the message text and which ErrorEvent a click sends
 * to the view model's onEvent.
 */
package com.vallenix.shell.ui.error

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.vallenix.shell.production.R
import java.util.Locale
import androidx.compose.material3.ButtonDefaults
import unnamed.SettingsPanel
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.TextStyle
import androidx.compose.material3.Text
import unnamed.baseButton
import unnamed.bodyTextStyle
import unnamed.buttonTextStyle
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.colorResource

@Composable
fun showCrashScreen(crashDetails: String, viewModel: ErrorViewModel) = with(viewModel) {
    // This must run before realmCheck is first read, because the lazy value is computed once from
    // whatever details are stored at that moment. It also runs on every composition, so the
    // analytics event is logged again on each recomposition.
    setCrashDetails(crashDetails)
    // Reading a Lazy through "by" triggers isRealmCrash only on the first access. If the details
    // contained the Realm package name, this is true and the settings variant is shown.
    val realmCrash by realmCheck

    SettingsPanel(viewModel = viewModel, isFullScreen = true) {
        ErrorContent(restart = realmCrash, onEvent = viewModel::onEvent)
    }
}

@Composable
private fun ErrorContent(restart: Boolean, onEvent: (ErrorEvent) -> Unit) {
    // Throws ClassCastException if the hosting context is not an AppCompatActivity. The activity
    // is needed because both events carry it.
    val context = LocalContext.current as AppCompatActivity

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.AdditionalBgColor))
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The image is decorative, so a null contentDescription keeps it out of accessibility
            // services.
            Image(
                painter = painterResource(R.drawable.ic_validation_error),
                contentDescription = null,
                modifier = Modifier.size(150.dp)
            )

            // The padding gives this empty Spacer 16dp of height, separating the image from the
            // button.
            Spacer(modifier = Modifier.padding(top = 16.dp))
            // When restart is true, the label is the app-settings text and the click sends
            // OpenSettings. Otherwise it is the restart text and sends Restart. The label is
            // upper-cased with Locale.ROOT so the result doesn't depend on the device language.
            baseButton(
                modifier = Modifier.width(300.dp),
                text = stringResource(
                    if (restart)
                        R.string.go_to_app_settings
                    else
                        R.string.customactivityoncrash_error_activity_restart_app
                ).toUpperCase(Locale.ROOT),
                textStyle = buttonTextStyle(colorResource(R.color.HeadingColor)),
                icon = null,
                colors = ButtonDefaults.buttonColors(colorResource(R.color.PrimaryColor)),
                onClick = {
                    onEvent(if (restart) ErrorEvent.OpenSettings(context) else ErrorEvent.Restart(context))
                }
            )
            Spacer(modifier = Modifier.padding(top = 16.dp))
            // The message follows the same flag: the Realm-specific text when true, the generic
            // text otherwise.
            Text(
                text = stringResource(if (restart) R.string.error_activity_message_realm else R.string.error_activity_message),
                style = bodyTextStyle(colorResource(R.color.TextColor))
                    .merge(TextStyle(textAlign = TextAlign.Center))
            )
        }
    }
}
