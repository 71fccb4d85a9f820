package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextStyle

/** How a view model's screen is laid out; the account screens use the plain one. */
enum class ScreenType { Default }

/**
 * A view model's screen ([DebugScreen]) in the form the account screens ask for: with no top bar of
 * its own, its content scrolling when [isScrollable].
 */
@Composable
fun DebugScreen(
    type: ScreenType,
    viewModel: BaseViewModel,
    showTopBar: Boolean,
    isScrollable: Boolean,
    content: @Composable () -> Unit,
) {
    DebugScreen(viewModel = viewModel, topPadding = !showTopBar) {
        Box(if (isScrollable) Modifier.verticalScroll(rememberScrollState()) else Modifier) { content() }
    }
}

/** The screen's main action: a filled button with its text and an optional leading icon. */
@Composable
fun ButtonPrimary(
    text: String,
    textStyle: TextStyle,
    icon: Painter?,
    backgroundColor: ButtonColors = ButtonDefaults.buttonColors(),
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    Button(onClick = onClick, colors = backgroundColor, modifier = modifier) {
        icon?.let { Icon(it, contentDescription = null) }
        Text(text = text, style = textStyle)
    }
}
