/*
 * Builds the update-required screen from an UpdateViewModel. UpdateScreen reads the view model's
 * values during composition and passes them to RsoContent, which renders a logo, text, an update
 * button and a roadside button. Both buttons turn clicks into UpdateEvent values that go to the
 * view model's handleEvent. When a minimum version is known, a bottom-aligned block with version
 * and club details is added under the buttons.
 */
package com.vallenix.shell.ui.compatibility

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.vallenix.shell.production.R
import unnamed.CardAction
import unnamed.PrimaryButton
import unnamed.ScaffoldHostState
import unnamed.SecondaryButton
import unnamed.SettingsPanel
import unnamed.bodyStyle
import unnamed.titleStyle

@Composable
fun UpdateScreen(viewModel: UpdateViewModel) {
    // remember keeps the same host state across recompositions. Without it, a new instance would
    // be built on every recomposition and anything shown through it would be dropped.
    val snackbarHostState: ScaffoldHostState = remember { ScaffoldHostState() }
    val rsoMode: CardAction.SelectionOption = viewModel.rsoManager.selectionOption()
    val version = viewModel.appVersion
    val minVersion = viewModel.minAppVersion
    val clubSetting = viewModel.clubSetting
    SettingsPanel(
        snackbarHostState,
        viewModel,
        false,
        showDebugOption = true,
    ) {
        RsoContent(
            rsoMode = rsoMode,
            version = version,
            minVersion = minVersion,
            clubSetting = clubSetting,
            onEvent = viewModel::handleEvent,
        )
    }
}

@Composable
fun RsoContent(
    rsoMode: CardAction.SelectionOption,
    version: String,
    minVersion: String?,
    clubSetting: String?,
    onEvent: (UpdateEvent) -> Unit
) {
    // Throws ClassCastException if the local context is not an AppCompatActivity. The activity is
    // captured here so the roadside click can pass it along in an RsoEvent.
    val context = LocalContext.current as AppCompatActivity
    Column(
        modifier = Modifier
            .background(Color.White)
            .padding(horizontal = 16.dp)
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
    ) {
        Image(
            painter = painterResource(R.drawable.forced_update_aaa_logo),
            contentDescription = null,
            modifier = Modifier
                .padding(vertical = 48.dp)
                .size(126.dp)
                .clip(RoundedCornerShape(12.dp))
                .align(Alignment.CenterHorizontally),
        )
        Text(
            text = stringResource(R.string.update_title),
            style = titleStyle(colorResource(R.color.TextColor)),
        )
        Text(
            text = stringResource(R.string.update_hint),
            modifier = Modifier.padding(top = 8.dp),
            style = bodyStyle(colorResource(R.color.TextColor)),
        )
        PrimaryButton(
            modifier = Modifier.padding(top = 42.dp).testTag("update_now_cta"),
            text = stringResource(R.string.update_now),
            onClick = { onUpdateNowClick(onEvent) },
        )
        // The label depends on rsoMode: ClickToCall shows the call text, and any other option
        // shows the get text. In both cases the click sends the same RsoEvent.
        SecondaryButton(
            modifier = Modifier.padding(top = 8.dp).fillMaxWidth().testTag("roadside_assistance_cta"),
            text = stringResource(if (rsoMode == CardAction.SelectionOption.ClickToCall) R.string.call_roadside_assistance else R.string.get_roadside_assistance),
            onClick = { onRoadsideClick(onEvent, context) },
        )
        // Debug details are only shown when a required version is known
        if (minVersion != null) {
            DebugInfo(
                requiredVersion = minVersion,
                version = version,
                club = clubSetting,
            )
        }
    }
}

/**
 * Declared on ColumnScope so it can use weight. weight(1f) takes the height the parent Column has
 * left over, and Arrangement.Bottom pushes the three lines to the bottom of that space, 48dp above
 * the edge.
 */
@Composable
fun ColumnScope.DebugInfo(
    requiredVersion: String,
    version: String,
    club: String?
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 48.dp)
            .weight(1.0f),
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.Bottom,
    ) {
        Text(
            text = stringResource(R.string.debug_app_version) + ": " + version,
        )
        Text(
            text = stringResource(R.string.debug_min_version) + ": " + requiredVersion,
        )
        // A null club is concatenated as the literal text "null", not skipped.
        Text(
            text = stringResource(R.string.debug_club) + ": " + club,
        )
    }
}

/**
 * Sends the UpdateNowEvent singleton, which carries no data.
 */
private fun onUpdateNowClick(onEvent: (UpdateEvent) -> Unit) {
    onEvent(UpdateEvent.UpdateNowEvent)
}

private fun onRoadsideClick(onEvent: (UpdateEvent) -> Unit, context: AppCompatActivity) {
    onEvent(UpdateEvent.RsoEvent(activity = context))
}
