/*
 * Shows a debug screen with a tab row above a horizontal pager, both driven by one PagerState.
 * Tapping a tab scrolls the pager, and swiping the pager moves the tab highlight. Each page is
 * drawn by its section's handler, which gets the host activity and callbacks that forward snackbar
 * and toast events to the activity-scoped DebugViewViewModel.
 */
package unnamed

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.common.app.ui.debug.DebugViewViewModel
import kotlinx.coroutines.launch

@Composable
fun DebugViewScreen() {
    // This order is both tab order and page index, and the pager's page count comes from
    // tabs.size.
    val tabs: List<DiagnosticSection> = listOf(
        DiagnosticSection.ClubSettings2,
        DiagnosticSection.LastError,
        DiagnosticSection.SharedPreferences2,
        DiagnosticSection.DebugOther,
        DiagnosticSection.DebugTagging
    )
    val pagerState: PagerState = rememberPagerState { tabs.size }
    // The cast assumes the local context is an AppCompatActivity; any other context throws
    // ClassCastException.
    val activity: AppCompatActivity = LocalContext.current as AppCompatActivity
    // viewModels() scopes the ViewModel to the activity, so recompositions reuse the same
    // instance.
    val debugViewViewModel: DebugViewViewModel by activity.viewModels()
    val showSnackbar: (SnackbarEvent) -> Unit = { debugViewViewModel.showSnackbar(it) }
    val showToast: (ToastEvent) -> Unit = { debugViewViewModel.showToast(it) }
    DebugScreen(
        topBar = {
            AppTopBar(
                title = stringResource(R.string.debug_view_title),
                onBackClick = { activity.finish() },
            )
        },
        viewModel = debugViewViewModel,
        isLockEnabled = true,
        applyWindowInsets = true,
    ) {
        Column {
            WhiteContentSection {
                Column {
                    DebugTabRow(tabs, pagerState)
                    DebugTabPager(tabs, pagerState, activity, onSnackbar = showSnackbar, onToast = showToast)
                }
            }
        }

    }
}

@Composable
private fun DebugTabRow(
    tabs: List<DiagnosticSection>,
    pagerState: PagerState,
) {
    // animateScrollToPage suspends, so each click launches it in a scope tied to this composable's
    // time in composition.
    val scope = rememberCoroutineScope()
    TabRow(
        selectedTabIndex = pagerState.currentPage,
        containerColor = Color.Transparent,
        contentColor = colorResource(R.color.debug_tab_content),
    ) {
        // A tab is selected when its index equals the pager's current page, so swipes update the
        // highlight without separate state.
        tabs.forEachIndexed { index, tab ->
            Tab(
                selected = pagerState.currentPage == index,
                onClick = { scope.launch { pagerState.animateScrollToPage(index) } },
                text = {
                    Text(
                        text = stringResource(tab.titleRes),
                        style = textStyle(colorResource(R.color.debug_tab_content)),
                    )
                },
            )
        }
    }
}

@Composable
private fun DebugTabPager(
    tabs: List<DiagnosticSection>,
    pagerState: PagerState,
    activity: AppCompatActivity,
    onSnackbar: (SnackbarEvent) -> Unit,
    onToast: (ToastEvent) -> Unit,
) {
    val spacingMd = 16.dp
    // Indexing tabs with page stays in bounds because the pager state was created with tabs.size
    // pages.
    HorizontalPager(
        state = pagerState,
        contentPadding = PaddingValues(horizontal = spacingMd),
        pageSpacing = spacingMd,
        verticalAlignment = Alignment.Top
    ) { page ->
        tabs[page].handler(activity, onSnackbar, onToast)
    }
}
