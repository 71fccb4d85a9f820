package unnamed

import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.navigation.NavController
import com.common.app.ui.more.MoreMenuViewModel
import com.common.app.ui.more.moreMenuWithViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun renderMoreMenuHost(
    navController: NavController,
    moreMenuViewModel: MoreMenuViewModel,
    openDrawerTrackingEvent: TrackingEvent,
    analyticsHelper: AnalyticsTracker,
    feedbackActivityFeatureProvider: FeedbackActivityFeatureProvider,
    onWebView: (String) -> Unit,
    content: @Composable (() -> Unit) -> Unit,
) {
    val drawerState = rememberDrawerState(
        initialValue = DrawerValue.Closed
    )
    // This scope is cancelled when the host leaves composition, which also cancels pending open
    // and close jobs.
    val scope = rememberCoroutineScope()
    // Click handlers are plain functions, so both helpers launch into the composition scope.
    val closeDrawer: () -> Unit = { closeDrawer(scope, drawerState) }
    val openDrawer: () -> Unit = { openDrawer(scope, drawerState) }

    // Keyed on drawerState, so collection restarts only if a different state instance is
    // remembered.
    LaunchedEffect(drawerState) {
        // snapshotFlow emits the current value on first collection, then only when the value read
        // by i() changes. Recompositions alone therefore never re-run the collector.
        snapshotFlow { drawerState.i() }.collect(
            DrawerStateCollector(
                drawerState = drawerState,
                analyticsHelper = analyticsHelper,
                trackingEvent = openDrawerTrackingEvent
            )
        )
    }

    // Screens receive closeDrawer through content. Only the drawer content receives openDrawer.
    ModalNavigationDrawer(
        drawerContent = {
            moreMenuWithViewModel(
                openDrawer = openDrawer,
                moreMenuViewModel = moreMenuViewModel,
                feedbackActivityFeatureProvider = feedbackActivityFeatureProvider,
                onHomeNavigationClick = { navController.navigate(route = HomeRoute) { g(true) } },
                onEHealthCardNavigationClick = {
                    navController.navigate(route = PolicyCardRoute(null, null)) { g(true) }
                },
                onBonusMapNavigationClick = {
                    navController.navigate(route = BonusMapRoute) { g(true) }
                },
                onTravelNavigationClick = { navController.navigate(route = TravelRoute) { g(true) } },
                onInsuranceNavigationClick = {
                    navController.navigate(
                        route = InsuranceRoute,
                    ) { g(true) }
                },
                onProfileNavigationClick = {
                    navController.navigate(
                        route = ProfileRoute,
                    ) { g(true) }
                },
                onPoliciesNavigationClick = {
                    navController.navigate(
                        route = PoliciesRoute,
                    ) { g(true) }
                },
                onNotificationNavigationClick = {
                    navController.navigate(
                        route = NotificationRoute,
                    ) { g(true) }
                },
                onSettingNavigationClick = {
                    navController.navigate(
                        route = SettingRoute,
                    ) { g(true) }
                },
                onHelpCenterNavigationClick = {
                    navController.navigate(
                        route = HelpCenterRoute,
                    ) { g(true) }
                },
                onWebView = onWebView,
            )
        },
        drawerState = drawerState,
        gesturesEnabled = true,
        content = { content(closeDrawer) }
    )
}

/**
 * The launched job is not returned, so callers cannot await or cancel it.
 */
private fun closeDrawer(
    scope: CoroutineScope,
    drawerState: DrawerState,
) {
    scope.launch { drawerState.j() }
}

private fun openDrawer(
    scope: CoroutineScope,
    drawerState: DrawerState,
) {
    scope.launch { drawerState.d() }
}
