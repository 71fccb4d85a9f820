package com.vallenix.shell.ui.compatibility

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.vallenix.shell.production.R
import unnamed.PrimaryButton
import unnamed.bodyStyle
import unnamed.screenTitleStyle

@Composable
fun MaintenanceScreen(onEvent: (UpdateEvent) -> Unit) {
    // The unchecked cast throws ClassCastException unless this screen is hosted directly in an
    // AppCompatActivity. RsoEvent needs that activity.
    val context = LocalContext.current as AppCompatActivity

    Column(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(R.drawable.ic_shl_icon_aaa_logo),
            contentDescription = stringResource(R.string.AAA),
        )

        Spacer(Modifier.height(16.dp))

        Text(
            text = stringResource(R.string.maintenance_content_title),
            textAlign = TextAlign.Center,
            style = screenTitleStyle(),
        )

        Spacer(Modifier.height(16.dp))

        Text(
            text = stringResource(R.string.maintenance_content_description),
            textAlign = TextAlign.Center,
            style = bodyStyle(colorResource(R.color.SHLColorLightThemeContentForegroundPrimaryText)),
        )

        Spacer(Modifier.height(24.dp))

        // The test tag lets UI tests find this button. Renaming it breaks those lookups.
        PrimaryButton(
            modifier = Modifier.testTag("call_roadside_assistance_cta"),
            text = stringResource(R.string.call_roadside_assistance),
            onClick = { emitRsoEvent(onEvent, context) },
        )
    }
}

/**
 * Passes the hosting activity along with the event, so the handler receives it in RsoEvent.
 */
fun emitRsoEvent(onEvent: (UpdateEvent) -> Unit, context: AppCompatActivity) {
    onEvent(UpdateEvent.RsoEvent(activity = context))
}

/**
 * Delegates unchanged to MaintenanceScreen with the same callback.
 */
@Composable
fun showMaintenanceScreen(onEvent: (UpdateEvent) -> Unit) {
    MaintenanceScreen(onEvent)
}
