package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** A rounded card on [backgroundColor], [width] wide when given, holding [content] in a column. */
@Composable
fun AceCard(
    modifier: Modifier = Modifier,
    width: Dp = Dp.Unspecified,
    backgroundColor: Color = colorResource(ColorTokens.cardBackground),
    content: @Composable ColumnScope.() -> Unit,
) {
    Card(
        modifier = if (width != Dp.Unspecified) modifier.width(width) else modifier,
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = backgroundColor),
        content = content,
    )
}

/** A one-dp full-width divider in [color]. */
@Composable
fun AceDivider(color: Color = colorResource(ColorTokens.dividerColor), modifier: Modifier = Modifier) {
    HorizontalDivider(modifier.fillMaxWidth(), thickness = 1.dp, color = color)
}

/** The divider between a list's rows. */
@Composable
fun ListDivider() = AceDivider(colorResource(ColorTokens.defaultDividerColor))

/**
 * The app's top bar: with [openDrawer] the drawer bar (menu button and logo), else [title] with a
 * back button when [onBack] or [onBackClick] is given, and optional [actions].
 */
@Composable
fun AceTopBar(
    title: String = "",
    onBack: (() -> Unit)? = null,
    onBackClick: (() -> Unit)? = null,
    actions: (@Composable androidx.compose.foundation.layout.RowScope.() -> Unit)? = null,
    openDrawer: (() -> Unit)? = null,
) {
    if (openDrawer != null) {
        DrawerTopBar(title = title.ifEmpty { null }, openDrawer = openDrawer)
    } else {
        AppTopBar(title = title, onBackClick = onBackClick ?: onBack, actions = actions)
    }
}

/**
 * A view model's screen with a [topBar], a [bottomBar] and the view model's messages; the content
 * scrolls unless [scrollable] is false.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AceScaffold(
    topBar: @Composable () -> Unit = {},
    bottomBar: (@Composable () -> Unit)? = null,
    snackbarHostState: MessageHostState? = null,
    viewModel: BaseViewModel? = null,
    isLoading: Boolean = false,
    scrollable: Boolean = true,
    content: @Composable () -> Unit,
) = ScreenScaffold(
    topBar = topBar,
    snackbarHostState = snackbarHostState,
    viewModel = viewModel,
    showBottomBar = bottomBar != null,
    bottomBar = { bottomBar?.invoke() },
    isLoading = isLoading,
) {
    if (scrollable) {
        Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) { content() }
    } else {
        content()
    }
}

/**
 * A view model's screen whose [sheetContent], when given, shows in a bottom sheet over it while the
 * view model's overlay is visible (BaseViewModelEvent.ShowVisible); dismissing the sheet hides it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AceScreen(
    topBar: @Composable () -> Unit = {},
    sheetContent: (@Composable ColumnScope.() -> Unit)? = null,
    onSheetDismiss: () -> Unit = {},
    viewModel: BaseViewModel? = null,
    content: @Composable () -> Unit,
) {
    ScreenScaffold(topBar = topBar, viewModel = viewModel, content = content)
    val sheetVisible = viewModel?.overlayVisible?.collectAsState()?.value ?: true
    if (sheetContent != null && sheetVisible) {
        ModalBottomSheet(
            onDismissRequest = {
                onSheetDismiss()
                viewModel?.handleUiEvent(BaseViewModelEvent.HideVisible)
            },
            content = sheetContent,
        )
    }
}

/** An outlined button with [text] in [textStyle] inside [border]. */
@Composable
fun AceOutlinedButton(
    modifier: Modifier = Modifier,
    text: String,
    textStyle: TextStyle = buttonTextStyle(colorResource(ColorTokens.actionText)),
    border: BorderStroke = BorderStroke(1.dp, colorResource(ColorTokens.actionText)),
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    OutlinedButton(onClick = onClick, modifier = modifier, enabled = enabled, border = border, shape = RoundedCornerShape(8.dp)) {
        Text(text, style = textStyle)
    }
}

/** An outlined call to action filled with the primary colour, showing [text] in [textStyle]. */
@Composable
fun OutlinedActionButton(modifier: Modifier = Modifier, text: String, textStyle: TextStyle, onClick: () -> Unit) {
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.outlinedButtonColors(containerColor = colorResource(ColorTokens.Primary)),
    ) {
        Text(text, style = textStyle)
    }
}

/** A text button with [text] in the action colour. */
@Composable
fun AceTextButton(modifier: Modifier = Modifier, text: String, enabled: Boolean = true, onClick: () -> Unit) {
    TextButton(onClick = onClick, modifier = modifier, enabled = enabled) {
        Text(text, style = buttonTextStyle(colorResource(ColorTokens.actionText)))
    }
}

/** An outlined call to action showing [label] (or [text]). */
@Composable
fun OutlinedTextButton(
    modifier: Modifier = Modifier,
    label: String? = null,
    text: String? = null,
    enabled: Boolean = true,
    onClick: () -> Unit,
) = SecondaryButton(modifier = modifier, text = label ?: text.orEmpty(), enabled = enabled, onClick = onClick)

/** A borderless call to action showing [label] (or [text]) in the action colour. */
@Composable
fun SelectableButton(
    modifier: Modifier = Modifier,
    label: String? = null,
    text: String? = null,
    enabled: Boolean = true,
    onClick: () -> Unit,
) = AceTextButton(modifier = modifier, text = label ?: text.orEmpty(), enabled = enabled, onClick = onClick)
