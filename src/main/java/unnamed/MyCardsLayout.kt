package unnamed

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

/** A screen with a header above its content and the view model's messages in [snackbarHostState]. */
@Composable
fun DebugScreen(
    screenHeader: @Composable () -> Unit,
    snackbarHostState: SnackbarHostState,
    viewModel: BaseViewModel,
    content: @Composable () -> Unit,
) {
    Box(Modifier.fillMaxSize()) {
        Column {
            screenHeader()
            DebugScreen(viewModel = viewModel, topPadding = false) { content() }
        }
        SnackbarHost(snackbarHostState, Modifier.align(Alignment.BottomCenter))
    }
}

/** A content section without a top bar of its own, filling the screen. */
@Composable
fun NoBarContentSection(content: @Composable () -> Unit) {
    Box(Modifier.fillMaxSize()) { content() }
}

/** Reads [value] out character by character after [label], for numbers a screen reader would run together. */
fun Modifier.spellOutDescription(context: Context, label: String, value: String): Modifier =
    semantics { contentDescription = "$label ${value.toCharArray().joinToString(" ")}" }
