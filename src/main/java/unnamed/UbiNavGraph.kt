/*
 * Registers the UBI screens on a navigation graph and wires each screen's callbacks to navigation
 * calls. An entry route, reached directly or by deep link, removes itself from the back stack and
 * hands three navigation callbacks to the navigation helper. The permission, tutorial and welcome
 * screens call the helper again, with navigations that pop the calling screen so it does not stay
 * under the next one. Each screen's ViewModel is held by the activity; trip details get one per
 * back stack entry, after the trip id is written onto the activity intent.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import androidx.activity.viewModels
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navDeepLink
import androidx.navigation.toRoute
import com.jalrazo.calif.ubi.ui.dashboard.DashboardRoute
import com.jalrazo.calif.ubi.ui.dashboard.DashboardViewModel
import com.jalrazo.calif.ubi.ui.permissions.PermissionRoute
import com.jalrazo.calif.ubi.ui.permissions.PermissionViewModel
import com.jalrazo.calif.ubi.ui.trip.detail.TripDetailsViewModel
import com.jalrazo.calif.ubi.ui.trip.detail.TripDetailsScreen as tripDetailsScaffold
import com.jalrazo.calif.ubi.ui.tutorial.TutorialPager
import com.jalrazo.calif.ubi.ui.tutorial.TutorialViewModel
import com.jalrazo.calif.ubi.ui.welcome.UbiWelcomeViewModel
import com.jalrazo.calif.ubi.ui.welcome.WelcomeScreen

/**
 * Every screen sends web requests through the single webView callback, so the host decides how a
 * URL is shown.
 */
fun NavGraphBuilder.buildUbiGraph(
    activity: HostActivity,
    navController: NavController,
    ubiNavigationHelper: UbiNavigationHelper,
    webView: (WebViewRequest) -> Unit,
    ) {
    // Screens hand over only a URL string; this wraps it in a WebViewRequest before passing it to
    // webView.
    val onWebView: (String) -> Unit = { url -> webView(WebViewRequest(url = url)) }
    // UBI entry route, also reachable through its deep link; forwards to the matching screen
    composable<UbiRoute>(
        deepLinks = listOf(navDeepLink<UbiRoute>(basePath = DeepLink.UBI.basePath))
    ) {
        // The constant key makes the effect start once when the entry enters composition, not
        // again on recomposition.
        LaunchedEffect(true) {
            // Popping the entry route first means Back from the chosen screen skips this
            // forwarding route instead of landing on it and being forwarded again.
            navController.popBackStack()
            // All three navigations use launchSingleTop, so the same destination already on top is
            // not stacked a second time.
            ubiNavigationHelper.route(
                activity,
                onDashboard = { navigateToDashboard(navController) },
                onTutorial = { navigateToTutorial(navController) },
                onPermission = { navigateToPermissions(navController) }
            )
        }
    }

    // Dashboard
    composable<DashboardDestination> {
        activity.title = stringResource(R.string.dashboard_title)
        // Held by the activity, this ViewModel outlives the dashboard entry and is shared by later
        // visits to it.
        val dashboardViewModel: DashboardViewModel by activity.viewModels()
        DashboardRoute(
            dashboardViewModel,
            onTripDetails = { tripId -> navigateToTripDetails(navController, tripId) },
            onWebView,
            onBack = { navController.popBackStack() }
        )
    }

    // Permission Screen
    composable<UbiSuspendedState> {
        val permissionViewModel: PermissionViewModel by activity.viewModels()
        // onPermission is empty because this screen is already the permission destination; the
        // other two paths remove it from the stack.
        PermissionRoute(
            permissionViewModel,
            onAppSettings = { activity.launchAppSettings() },
            onNoMissingPermissions = {
                ubiNavigationHelper.route(
                    activity,
                    onDashboard = { navigateToDashboardFromPermissions(navController) },
                    onTutorial = { navigateToTutorialFromPermissions(navController) },
                    onPermission = {}
                )
            }
        )
    }

    // Trip Details
    composable<TripDetails> { backStackEntry ->
        activity.title = stringResource(R.string.trip_details_title)
        // toRoute rebuilds the typed TripDetails route, giving the tripId the caller passed to
        // navigateToTripDetails.
        val tripDetails: TripDetails = backStackEntry.toRoute()
        // Written before the ViewModel is obtained so the extra is already on the intent when this
        // entry's ViewModel is created. The key must match the one the reader uses.
        activity.intent.putExtra("SAVED_STATE_TRIP_ID", tripDetails.tripId)
        // Kept in the activity under this entry's id: each opening of a trip gets its own.
        val tripDetailsViewModel = ViewModelProvider(activity)[backStackEntry.id, TripDetailsViewModel::class.java]
        tripDetailsScaffold(
            activityViewModel = tripDetailsViewModel,
            onWebView,
            onBack = { navController.popBackStack() }
        )
    }

    // Tutorial Pager
    composable<TutorialDestination> {
        activity.title = stringResource(R.string.tutorial_title)
        val tutorialViewModel: TutorialViewModel by activity.viewModels()
        // On skip, if the helper picks the tutorial again, restartTutorial swaps the current
        // tutorial entry for a new one.
        TutorialPager(
            tutorialPages = TutorialViewModel.PAGES,
            onSkipTutorial = { ubiNavigationHelper.route(
                activity,
                onDashboard = { navigateToDashboardFromTutorial(navController) },
                onTutorial = { restartTutorial(navController) },
                onPermission = { navigateToPermissionsFromTutorial(navController) }
            ) },
            onEvent = tutorialViewModel::handleEvent
        )
    }

    // Welcome Screen
    composable<WelcomeDestination> {
        activity.title = stringResource(R.string.welcome_title)
        val welcomeViewModel: UbiWelcomeViewModel by activity.viewModels()
        // Getting started reroutes through the helper, and each resulting navigation pops the
        // welcome entry.
        WelcomeScreen(
            viewModel = welcomeViewModel,
            onGetStarted = {
                ubiNavigationHelper.route(activity,
                    onDashboard = { navigateToDashboardFromWelcome(navController) },
                    onTutorial = { navigateToTutorialFromWelcome(navController) },
                    onPermission = { navigateToPermissionsFromWelcome(navController) }
                ) },
            onWebView = onWebView
        )
    }
}

// =========================
// Local Navigation helpers
// =========================
private fun navigateToDashboard(nav: NavController) { nav.navigate(DashboardDestination) { launchSingleTop = true } }
/**
 * The trip id travels inside the typed route, which the TripDetails destination decodes with
 * toRoute.
 */
private fun navigateToTripDetails(nav: NavController, tripId: String) { nav.navigate(TripDetails(tripId)) { launchSingleTop = true } }
private fun navigateToTutorial(nav: NavController) { nav.navigate(TutorialDestination) { launchSingleTop = true } }
private fun navigateToPermissions(nav: NavController) { nav.navigate(UbiSuspendedState) { launchSingleTop = true } }
/**
 * Example: with the stack [Welcome, UbiSuspendedState], popping UbiSuspendedState inclusively
 * before pushing gives [Welcome, DashboardDestination], so Back does not return to the permission
 * screen.
 */
private fun navigateToDashboardFromPermissions(nav: NavController) {
    nav.navigate(DashboardDestination) {
        launchSingleTop = true
        popUpTo(UbiSuspendedState) { inclusive = true }
    }
}

private fun navigateToTutorialFromPermissions(nav: NavController) {
    nav.navigate(TutorialDestination) {
        launchSingleTop = true
        popUpTo(UbiSuspendedState) { inclusive = true }
    }
}

/**
 * Same pattern as the permission exits: the tutorial entry is removed, so Back from the dashboard
 * skips the finished tutorial.
 */
private fun navigateToDashboardFromTutorial(nav: NavController) {
    nav.navigate(DashboardDestination) {
        launchSingleTop = true
        popUpTo(TutorialDestination) { inclusive = true }
    }
}

private fun navigateToPermissionsFromTutorial(nav: NavController) {
    nav.navigate(UbiSuspendedState) {
        launchSingleTop = true
        popUpTo(TutorialDestination) { inclusive = true }
    }
}

/**
 * With the tutorial on top, it is popped inclusively and pushed again, so the stack keeps one
 * tutorial entry rather than reusing the old one.
 */
private fun restartTutorial(nav: NavController) {
    nav.navigate(TutorialDestination) {
        launchSingleTop = true
        popUpTo(TutorialDestination) { inclusive = true }
    }
}

/**
 * Welcome exits pop the welcome entry inclusively, so the welcome screen is left out of Back
 * navigation afterwards.
 */
private fun navigateToDashboardFromWelcome(nav: NavController) {
    nav.navigate(DashboardDestination) {
        launchSingleTop = true
        popUpTo(WelcomeDestination) { inclusive = true }
    }
}

private fun navigateToPermissionsFromWelcome(nav: NavController) {
    nav.navigate(UbiSuspendedState) {
        launchSingleTop = true
        popUpTo(WelcomeDestination) { inclusive = true }
    }
}

private fun navigateToTutorialFromWelcome(nav: NavController) {
    nav.navigate(TutorialDestination) {
        launchSingleTop = true
        popUpTo(WelcomeDestination) { inclusive = true }
    }
}

/**
 * Opens the system app-details settings page, where the user can grant the missing permissions.
 */
private fun HostActivity.launchAppSettings() {
    val intent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS).apply {
        // Uri.fromParts builds a "package:" URI with this app's package name, which selects the
        // app whose details page opens.
        data = Uri.fromParts("package", this@launchAppSettings.applicationContext.packageName, null)
    }
    startActivity(intent)
}
