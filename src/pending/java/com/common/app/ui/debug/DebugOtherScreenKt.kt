/*
 * Shows a scrollable debug view of labelled values held by a view model, with buttons that send
 * events back to it. DebugOtherScreen posts a start event whenever the lifecycle reaches ON_START
 * and observes the view model's debugInfo map as Compose state. It passes that map, together with
 * the snackbar and toast callbacks, to OtherInfoContent. OtherInfoContent draws one OtherInfoRow
 * per entry, followed by five buttons that each wrap a DebugOtherEvent and pass it to onEvent.
 */
package com.common.app.ui.debug

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect

import unnamed.ButtonWithText
import unnamed.OtherInfo
import unnamed.R
import unnamed.a11yProperty
import unnamed.labelTextStyle
import unnamed.valueTextStyle

@Composable
fun DebugOtherScreen(
    viewModel: DebugOtherViewModel,
    onSnackbar: (String) -> Unit,
    onToast: (String) -> Unit
) {
    // The effect runs on every ON_START, not just the first composition, so coming back to the
    // screen sends ViewStartEvent again.
    LifecycleEventEffect(Lifecycle.Event.ON_START) {
        viewModel.onEvent(DebugOtherEvent.ViewStartEvent)
    }
    // Each new map that debugInfo emits triggers a recomposition with the current value.
    val otherInfoMap by viewModel.debugInfo.collectAsState()

    OtherInfoContent(
        otherInfo = otherInfoMap,
        onSnackbar = onSnackbar,
        onToast = onToast,
        onEvent = viewModel::onEvent,
    )
}

@Composable
fun OtherInfoContent(
    otherInfo: Map<String, OtherInfo>,
    onSnackbar: (String) -> Unit,
    onToast: (String) -> Unit,
    onEvent: (DebugOtherEvent) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
    ) {

        // Rows appear in the map's iteration order, and each entry splits into its key as the
        // label and its value as info.
        otherInfo.forEach { entry ->
            val (label, info) = entry
            // toString always gives a non-null String here, and when isTruncated is true the row
            // is drawn as a single line.
            OtherInfoRow(
                label = label,
                value = info.content.toString(),
                isExpanded = info.isTruncated,
            )
        }

        ButtonWithText(
            text = stringResource(R.string.btn_refresh),
            modifier = Modifier
                .padding(vertical = 8.dp)
        ) {
            // Unlike the message buttons, refresh sends a bare event with no callback attached.
            onEvent(DebugOtherEvent.RefreshEvent)
        }

        ButtonWithText(
            text = stringResource(R.string.btn_toast),
            modifier = Modifier
                .padding(vertical = 8.dp)
        ) {
            // Each message button wraps the caller's callback in its event, so the view model
            // decides when to invoke it and with what text.
            onEvent(DebugOtherEvent.ShowToastOnlyEvent(onToast))
        }

        ButtonWithText(
            text = stringResource(R.string.btn_toast_alt),
            modifier = Modifier
                .padding(vertical = 8.dp)
        ) {
            onEvent(DebugOtherEvent.ShowToastEvent(onToast))
        }

        ButtonWithText(
            text = stringResource(R.string.btn_snackbar),
            modifier = Modifier
                .padding(vertical = 8.dp)
        ) {
            onEvent(DebugOtherEvent.ShowSnackbarEvent(onSnackbar))
        }

        ButtonWithText(
            text = stringResource(R.string.btn_delete),
            modifier = Modifier
                .padding(vertical = 8.dp)
        ) {
            onEvent(DebugOtherEvent.ShowToastAltEvent(onToast))
        }
    }
}

@Composable
fun OtherInfoRow(
    label: String,
    value: String?,
    isExpanded: Boolean
) {
    // The context goes to a11yProperty together with a description built by inserting the label
    // into a string resource.
    val context = LocalContext.current
    val description = stringResource(R.string.info_row_desc, label)

    Column(
        modifier = Modifier
            .padding(vertical = 4.dp)
            .a11yProperty(context, description, value ?: "")
    ) {
        Text(
            text = label,
            style = labelTextStyle(Color.Black)
        )
        Spacer(modifier = Modifier.width(4.dp))
        // A null value shows the label_empty text on screen while accessibility receives an empty
        // string. When isExpanded is false, maxLines has no limit and the value wraps over as many
        // lines as it needs.
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = value ?: stringResource(R.string.label_empty),
            style = valueTextStyle(),
            // When set, the value is cut to a single line ending in an ellipsis
            overflow = if(isExpanded) TextOverflow.Ellipsis else TextOverflow.Clip,
            maxLines = if(isExpanded) 1 else Int.MAX_VALUE
        )
    }
}
