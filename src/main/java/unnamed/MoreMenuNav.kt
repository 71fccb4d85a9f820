/*
 * Hosts app screens inside a modal navigation drawer whose drawer content is the more menu.
 * renderMoreMenuHost owns the drawer state and a coroutine scope tied to the composition. The
 * private closeDrawer and openDrawer helpers launch the suspending drawer animations on that
 * scope, and are wrapped as lambdas handed to the menu and to screens. Each menu item navigates
 * with launchSingleTop, so choosing the destination already on top does not stack a second copy. A
 * launched effect watches whether the drawer is open and reports the supplied tracking event
 * through DrawerStateCollector.
 */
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
import unnamed.DiscountRoute.Discount as BonusMapRoute
import unnamed.DeleteProfile as ProfileRoute
import unnamed.DashboardDestination as NotificationRoute
import unnamed.TutorialDestination as SettingRoute
import unnamed.UbiSuspendedState as HelpCenterRoute

/**
 * content receives the open-drawer lambda, so the caller's screen decides when to show the menu.
 */
@Composable
fun renderMoreMenuHost(
    navController: NavController,
    moreMenuViewModel: MoreMenuViewModel,
    openDrawerTrackingEvent: TrackingEvent,
    analyticsHelper: AnalyticsTracker,
    feedbackActivityFeatureProvider: FeedbackActivityFeatureProvider,
    onWebView: (WebViewRequest) -> Unit,
    content: @Composable (() -> Unit) -> Unit,
) {
    // rememberDrawerState keeps the same state across recompositions, starting closed; the effect
    // key and both lambdas depend on it.
    val drawerState = rememberDrawerState(
        initialValue = DrawerValue.Closed
    )
    // drawerState.open and close are suspending, so they need a scope; this one is cancelled when
    // the host leaves composition, ending any pending animation.
    val scope = rememberCoroutineScope()
    val closeDrawer: () -> Unit = { closeDrawer(scope, drawerState) }
    val openDrawer: () -> Unit = { openDrawer(scope, drawerState) }

    // Keyed on drawerState, the collection restarts only if a new state object is remembered. The
    // collector checks isOpen itself, so the initial closed emission and later closing emissions
    // track nothing, while each change to open tracks the event once.
    LaunchedEffect(drawerState) {
        // snapshotFlow emits the current value on first collection, then only when the value read
        // by isOpen changes. Recompositions alone therefore never re-run the collector.
        snapshotFlow { drawerState.isOpen }.collect(
            DrawerStateCollector(
                drawerState = drawerState,
                analyticsHelper = analyticsHelper,
                trackingEvent = openDrawerTrackingEvent
            )
        )
    }

    // Screens receive openDrawer through content. Only the drawer content receives closeDrawer.
    ModalNavigationDrawer(
        drawerContent = {
            moreMenuWithViewModel(
                closeDrawer = closeDrawer,
                viewModel = moreMenuViewModel,
                feedbackActivityFeatureProvider = feedbackActivityFeatureProvider,
                onHome = { navController.navigate(route = HomeRoute) { launchSingleTop = true } },
                onMyCards = {
                    navController.navigate(route = PolicyCardRoute(null, null)) { launchSingleTop = true }
                },
                onDiscounts = {
                    navController.navigate(route = BonusMapRoute) { launchSingleTop = true }
                },
                onTravel = { navController.navigate(route = TravelRoute) { launchSingleTop = true } },
                onInsurance = {
                    navController.navigate(
                        route = InsuranceRoute,
                    ) { launchSingleTop = true }
                },
                onDeleteProfile = {
                    navController.navigate(
                        route = ProfileRoute,
                    ) { launchSingleTop = true }
                },
                onMembership = {
                    navController.navigate(
                        route = LoginRoute.Membership,
                    ) { launchSingleTop = true }
                },
                onUbiDashboard = {
                    navController.navigate(
                        route = NotificationRoute,
                    ) { launchSingleTop = true }
                },
                onUbiTutorial = {
                    navController.navigate(
                        route = SettingRoute,
                    ) { launchSingleTop = true }
                },
                onUbiPermission = {
                    navController.navigate(
                        route = HelpCenterRoute,
                    ) { launchSingleTop = true }
                },
                onWebView = onWebView,
            )
        },
        drawerState = drawerState,
        gesturesEnabled = true,
        content = { content(openDrawer) }
    )
}

/**
 * Both helpers return at once and let the launched coroutine run the suspending drawer animation.
 */
private fun closeDrawer(
    scope: CoroutineScope,
    drawerState: DrawerState,
) {
    scope.launch { drawerState.close() }
}

private fun openDrawer(
    scope: CoroutineScope,
    drawerState: DrawerState,
) {
    scope.launch { drawerState.open() }
}
