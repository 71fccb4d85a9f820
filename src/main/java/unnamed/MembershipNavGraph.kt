/*
 * Registers the membership destination in the navigation graph, reachable by its route or by a
 * deep link under the membership base path. On entry it sets the activity title, gets
 * activity-scoped menu and membership view models and collects the membership state. It builds two
 * navigation callbacks and renders the more-menu host with analytics labels, passing the
 * membership content those callbacks and the state.
 */
package unnamed

import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navDeepLink
import com.jalrazo.calif.insurance.ui.membership.MembershipLandingViewModel
import com.common.app.ui.more.MoreMenuViewModel
import unnamed.MenuTrackingEvent as ScreenAnalytics
import unnamed.R as Res
import unnamed.renderMoreMenuHost as MoreMenuScreenContainer

fun NavGraphBuilder.addMembershipGraph(
    navController: NavController,
    activity: HostActivity,
    navigationHelper: NavigationHelper,
    bottomBar: @Composable () -> Unit,
    analyticsHelper: AnalyticsTracker,
    feedbackActivityFeatureProvider: FeedbackActivityFeatureProvider,
    onWebView: (WebViewRequest) -> Unit,
) {
    composable<LoginRoute.Membership>(
        deepLinks = listOf(navDeepLink<LoginRoute.Membership>(basePath = DeepLinkPath.Membership.path)),
    ) {
        activity.setTitle(Res.string.my_membership)
        // Both view models come from activity.viewModels(), so they are scoped to the activity
        // rather than this back stack entry.
        val moreMenuViewModel: MoreMenuViewModel by activity.viewModels()
        val membershipViewModel: MembershipLandingViewModel by activity.viewModels()
        // The State object itself is passed down, not its current value, so readers recompose on
        // each new emission.
        val state = membershipViewModel.stateFlow.collectAsState()
        // A null card kind becomes a null name in the route; launchSingleTop avoids stacking a
        // second policy screen on top of itself.
        val navigateToPolicy: (String, CardItem.Type?) -> Unit = { membershipNumber, cardKind ->
            navController.navigate(PolicyCardRoute(membershipNumber, cardKind?.name)) {
                launchSingleTop = true
            }
        }
        val navigateToClaims: () -> Unit = {
            navController.navigate(ClaimsHistoryRoute) { launchSingleTop = true }
        }
        MoreMenuScreenContainer(
            navController,
            moreMenuViewModel,
            ScreenAnalytics("my account", "my membership", "menu", "membership"),
            analyticsHelper,
            feedbackActivityFeatureProvider,
            onWebView,
        ) {
            membershipScreenContent(
                navigationHelper = navigationHelper,
                bottomBar = bottomBar,
                onClaimsClick = navigateToClaims,
                onWebView = onWebView,
                navigateToPolicy = navigateToPolicy,
                state = state,
                membershipViewModel = membershipViewModel,
                navController = navController,
            )
        }
    }
}
