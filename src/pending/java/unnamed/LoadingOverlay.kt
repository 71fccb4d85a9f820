/*
 * Chooses between a screen's content and a loading spinner, using outstanding-request counts from
 * two sources. The first source is a shared activity-scoped LoadingViewModel, and the second is
 * the screen's own BaseViewModel. The shared counter takes priority: while it is above zero, the
 * screen's counter is not collected. Callers can pick one of two modes: swap the content out for
 * an indicator, or draw a scrim and spinner over the content.
 */
package unnamed

import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import com.common.app.ui.base.fragment.loading.LoadingViewModel

/**
 * Draws a full-size scrim at 20% alpha with a centred spinner; in overlay mode it is the last
 * child of the Box, so it sits above everything.
 */
@Composable
fun showLoadingIndicator() {
    Column(
        modifier = Modifier.fillMaxSize().background(ThemeColors.color(ColorTokens.Scrim).copy(alpha = 0.2f)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CircularProgressIndicator(color = ThemeColors.color(ColorTokens.Primary))
    }
}

@Composable
fun LoadingContainer(
    viewModel: BaseViewModel?,
    loadingIndicator: @Composable () -> Unit = WhiteContentSingletons.lambda2,
    useLoadingPlaceholder: Boolean = true,
    ignoreLoading: Boolean = false,
    skipRefreshOnResume: Boolean = false,
    content: @Composable () -> Unit
) {
    // Activity-scoped loading view model, only looked up when the host is the app's activity.
    val loadingViewModel = if (!skipRefreshOnResume) {
        (LocalContext.current as? HostActivity)?.viewModels<LoadingViewModel>()
    } else {
        null
    }

    // A null view model or counter yields false through the `== true` check.
    val isLoadingScreen = loadingViewModel?.value?.outstandingRequestCountObservable?.collectAsState()?.value?.let { it > 0 } == true

    if (loadingViewModel != null) {
        // Each resume sends ViewResume to the shared view model; this is skipped when
        // skipRefreshOnResume is set or the host is not a HostActivity.
        LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { loadingViewModel.value.onEvent(ViewEvent.ViewResume) }
    }

    // The screen's own counter is only collected while the shared loading counter is idle.
    val countState = if (isLoadingScreen) null else viewModel?.outstandingRequestCountObservable?.collectAsState(initial = 0)

    // For example, a shared count of 0 and a screen count of 2 gives true.
    val isLoading = isLoadingScreen || countState?.value?.let { it > 0 } == true

    // While these requests are outstanding, an overlay swallows clicks on the content.
    val hasOutstanding = viewModel?.outstandingRequestCountFlow?.collectAsState(initial = 0)?.value?.let { it > 0 } == true

    if (useLoadingPlaceholder) {
        if (isLoading && !ignoreLoading) {
            loadingIndicator()
        } else {
            content()
        }
    } else {
        Box(modifier = Modifier) {
            content()
            if (hasOutstanding) {
                // matchParentSize sizes the blocker to the content, and indication = null means
                // taps show no ripple.
                Box(Modifier.clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = ::emptyAction, enabled = true).matchParentSize())
            }
            // ignoreLoading hides only the spinner; the click blocker still depends on
            // hasOutstanding.
            if (isLoading && !ignoreLoading) {
                showLoadingIndicator()
            }
        }
    }
}

/**
 * This no-op is used as onClick so that taps are consumed without any effect.
 */
fun emptyAction() {

}
