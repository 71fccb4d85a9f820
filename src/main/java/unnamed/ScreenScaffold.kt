package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalSoftwareKeyboardController

/** The snackbar host a screen hands to its [ScreenScaffold]. */
typealias MessageHostState = SnackbarHostState

/** A screen scaffold's state (its snackbar host). */
typealias ScreenScaffoldState = ScaffoldState

/**
 * The scaffold of a view model's screen: [topBar], the content, the bottom bar while
 * [showBottomBar] holds, the view model's snackbars and toasts, and a progress indicator over the
 * content while [isLoading] holds or the view model has requests outstanding. With
 * [topAppBarState] the top bar collapses as the content scrolls; [hideKeyboardOnScroll] closes the
 * keyboard when the content is touched.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ScreenScaffold(
    topBar: @Composable () -> Unit = {},
    snackbarHostState: MessageHostState? = null,
    viewModel: BaseViewModel? = null,
    showBottomBar: Boolean = false,
    bottomBar: @Composable () -> Unit = {},
    scaffoldState: ScaffoldState = remember(snackbarHostState) { ScaffoldState(snackbarHostState ?: SnackbarHostState()) },
    topAppBarState: TopAppBarState? = null,
    showBackButton: Boolean = true,
    hideKeyboardOnScroll: Boolean = false,
    isLoading: Boolean = false,
    backgroundColor: Color = DebugDefaults.surfaceColor,
    content: @Composable () -> Unit,
) {
    if (viewModel != null) ViewModelMessages(scaffoldState, viewModel, true)
    val outstanding = viewModel?.outstandingRequests?.collectAsState()?.value ?: 0
    val keyboard = LocalSoftwareKeyboardController.current
    var modifier: Modifier = Modifier.fillMaxSize()
    if (topAppBarState != null) {
        modifier = modifier.nestedScroll(TopAppBarDefaults.enterAlwaysScrollBehavior(topAppBarState).nestedScrollConnection)
    }
    Scaffold(
        modifier = modifier,
        topBar = topBar,
        bottomBar = { if (showBottomBar) bottomBar() },
        snackbarHost = { SnackbarHost(scaffoldState.snackbarHostState) },
        containerColor = backgroundColor,
    ) { padding ->
        var contentModifier = Modifier.fillMaxSize().padding(padding)
        if (hideKeyboardOnScroll) {
            contentModifier = contentModifier.pointerInput(Unit) { detectTapGestures(onPress = { keyboard?.hide() }) }
        }
        Box(contentModifier) {
            content()
            if (isLoading || outstanding > 0) {
                Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.1f))) {
                    CircularProgressIndicator(Modifier.align(Alignment.Center))
                }
            }
        }
    }
}

/** The scaffold of a view model's screen under the name the account screens give it. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PageScaffold(
    topBar: @Composable () -> Unit = {},
    viewModel: BaseViewModel? = null,
    content: @Composable () -> Unit,
) = ScreenScaffold(topBar = topBar, viewModel = viewModel, content = content)

/**
 * A view model's screen in its [ScreenScaffold]; the content scrolls vertically unless
 * [scrollable] is false. [messageHostState] and [snackbarHostState] both name the snackbar host.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BaseScreen(
    topBar: @Composable () -> Unit = {},
    messageHostState: MessageHostState? = null,
    snackbarHostState: MessageHostState? = null,
    viewModel: BaseViewModel? = null,
    isLoading: Boolean = false,
    scrollable: Boolean = true,
    content: @Composable () -> Unit,
) = ScreenScaffold(
    topBar = topBar,
    snackbarHostState = messageHostState ?: snackbarHostState,
    viewModel = viewModel,
    isLoading = isLoading,
) {
    if (scrollable) {
        androidx.compose.foundation.layout.Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) { content() }
    } else {
        content()
    }
}
