package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

/*
 * Kit pieces the club selection screens (national app, confirm club) name: the view model's
 * screen with a top bar, the back button's tooltip, their buttons and text styles.
 */

/**
 * A view model's screen ([ScreenScaffold]) under [topBar]: the content scrolls when [scrollable],
 * sits on the screen background when [showBackground], and is kept clear of the system bars when
 * [disableEdgeToEdge].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DebugScreen(
    topBar: @Composable () -> Unit,
    viewModel: BaseViewModel,
    scaffoldState: ScaffoldState = remember { ScaffoldState() },
    scrollable: Boolean = true,
    showBackground: Boolean = false,
    disableEdgeToEdge: Boolean = false,
    content: @Composable () -> Unit,
) {
    ScreenScaffold(
        topBar = topBar,
        viewModel = viewModel,
        scaffoldState = scaffoldState,
        backgroundColor = if (showBackground) colorResource(ColorTokens.background) else DebugDefaults.surfaceColor,
    ) {
        var modifier: Modifier = Modifier.fillMaxSize()
        if (disableEdgeToEdge) modifier = modifier.safeDrawingPadding()
        if (scrollable) modifier = modifier.verticalScroll(rememberScrollState())
        Box(modifier) { content() }
    }
}

/** What the top bar's back button says to accessibility services. */
enum class BackButtonTooltip(val labelId: Int) {
    Default(R.string.back),
}

/** A top bar with only a back button, described by [backButtonTooltip]. */
@Composable
fun TopAppBar(
    onBack: () -> Unit,
    backButtonTooltip: BackButtonTooltip,
) {
    TopAppBar(onBack = onBack, backButtonContentDescription = stringResource(backButtonTooltip.labelId)) {}
}

/** A filled call to action. */
@Composable
fun filledButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit,
) {
    PrimaryButton(modifier = modifier, text = text, onClick = onClick)
}

/** A text-only action (a form's back or cancel), with an optional leading [icon]. */
@Composable
fun selectableButton(
    modifier: Modifier = Modifier,
    text: String,
    icon: Painter? = null,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    TextButton(onClick = onClick, enabled = enabled, modifier = modifier) {
        icon?.let { Icon(it, contentDescription = null) }
        Text(text)
    }
}

/** A banner heading in [color], aligned to the start. */
fun textBannerLeft(color: Color): TextStyle =
    TextStyle(color = color, fontSize = 24.sp, lineHeight = 30.sp, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Start)

/** A label's text in [color], aligned to the start. */
fun textLabelLeft(color: Color): TextStyle =
    TextStyle(color = color, fontSize = 16.sp, lineHeight = 24.sp, textAlign = TextAlign.Start)
