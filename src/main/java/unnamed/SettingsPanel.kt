/*
 * Holds the common frame of view-model screens. SettingsPanel and DebugScreen each first call
 * ViewModelMessages, then draw their content in a full-size box with a snackbar host at the
 * bottom. ViewModelMessages links the view model to the screen: it shows its toasts, runs its
 * context effects and displays its current snackbar through the ScaffoldState that the layout's
 * host also reads. Callers may pass their own ScaffoldState; otherwise each layout remembers a
 * fresh one.
 */
package unnamed

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Text
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * The base scaffold of a view model's screen: shows the view model's snackbars (with their action)
 * and toasts over [content]. [scrollable] scrolls the content vertically; [isFullScreen] draws
 * under the system bars; [showDebugOption] adds a button at the top that opens the debug menu.
 */
@Composable
fun SettingsPanel(
    scaffoldState: ScaffoldState = remember { ScaffoldState() },
    viewModel: BaseViewModel,
    scrollable: Boolean = false,
    isFullScreen: Boolean = false,
    showDebugOption: Boolean = false,
    content: @Composable () -> Unit,
) {
    ViewModelMessages(scaffoldState, viewModel, true)
    // Without isFullScreen, the safe-drawing padding also insets the debug button and snackbars,
    // not only the content.
    Box(if (isFullScreen) Modifier.fillMaxSize() else Modifier.fillMaxSize().safeDrawingPadding()) {
        Box(if (scrollable) Modifier.fillMaxSize().verticalScroll(rememberScrollState()) else Modifier.fillMaxSize()) {
            content()
        }
        if (showDebugOption) {
            // The composition's context is captured here and handed over inside the debug event.
            val context = LocalContext.current
            Button(
                onClick = { viewModel.handleUiEvent(BaseViewModelEvent.ShowDebugSettings(context)) },
                modifier = Modifier.align(Alignment.TopEnd),
            ) { Text(stringResource(com.vallenix.shell.production.R.string.debug_menu)) }
        }
        // Declared after the content, so snackbars draw on top of it.
        SnackbarHost(scaffoldState.snackbarHostState, Modifier.align(Alignment.BottomCenter))
    }
}

/**
 * A view model's screen on a coloured surface, with the same snackbars and toasts as
 * [SettingsPanel]. [topPadding] keeps the content below the status bar; [scaffoldPadding] adds the
 * screen's inner margin.
 */
@Composable
fun DebugScreen(
    backgroundColor: Color = DebugDefaults.surfaceColor,
    viewModel: BaseViewModel,
    topPadding: Boolean = true,
    scaffoldPadding: Boolean = false,
    scaffoldState: ScaffoldState = remember { ScaffoldState() },
    content: @Composable () -> Unit,
) {
    ViewModelMessages(scaffoldState, viewModel, true)
    // The background comes before both paddings, so the colour also fills the status-bar area and
    // the 16 dp margin.
    var modifier = Modifier.fillMaxSize().background(backgroundColor)
    if (topPadding) modifier = modifier.statusBarsPadding()
    if (scaffoldPadding) modifier = modifier.padding(16.dp)
    Box(modifier) {
        content()
        SnackbarHost(scaffoldState.snackbarHostState, Modifier.align(Alignment.BottomCenter))
    }
}

@Composable
internal fun ViewModelMessages(scaffoldState: ScaffoldState, viewModel: BaseViewModel, showSnackbars: Boolean) {
    val context = LocalContext.current
    val snackbar by viewModel.snackbar.collectAsState()
    // Keyed on the view model, so collection restarts only when a different view model is passed.
    LaunchedEffect(viewModel) {
        viewModel.toasts.collect { Toast.makeText(context, it.messageId, it.length).show() }
    }
    LaunchedEffect(viewModel) {
        viewModel.effects.collect { effect ->
            when (effect) {
                is UiEffect.WithContext -> effect.action(context)
            }
        }
    }
    // A new snackbar value restarts this effect, which cancels and dismisses a snackbar that is
    // still showing.
    LaunchedEffect(snackbar, showSnackbars) {
        val event = snackbar ?: return@LaunchedEffect
        if (!showSnackbars) return@LaunchedEffect
        // A literal message wins over the resource id. With neither, nothing is shown and the
        // event stays uncleared.
        val message = event.message ?: event.messageId?.let { context.getString(it) } ?: return@LaunchedEffect
        val result = scaffoldState.snackbarHostState.showSnackbar(
            message = message,
            actionLabel = event.actionLabel,
            withDismissAction = event.withDismissAction,
            duration = event.duration,
        )
        // Runs only after showSnackbar returns, once the snackbar is dismissed, times out or its
        // action is tapped.
        viewModel.clearSnackbar()
        // The listener runs only for an action tap, and only after the snackbar has been cleared.
        if (result == SnackbarResult.ActionPerformed) event.actionListener?.invoke()
    }
}
