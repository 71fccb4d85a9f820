/*
 * Registers the account onboarding destinations of a Compose navigation graph. These are zip code
 * entry, club confirmation, the national app download (reachable with a zip or, by deep link,
 * without one) and a pre-login screen. Each destination sets the activity title, takes its view
 * model from the host activity and reads typed route arguments with toRoute. Its callbacks either
 * navigate within the graph or launch the login or account activities. A login3 flag read from the
 * view model decides whether a chosen club goes straight to LoginActivity or first passes through
 * the PreLogIn destination. System back is sent to the view model as an event that carries the
 * real back action as a lambda.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navDeepLink
import androidx.navigation.toRoute
import com.valritra.account.ui.create.AccountActivity
import com.jalrazo.calif.account.ui.login.LoginActivity
import com.jalrazo.calif.account.ui.prelogin.PreLoginEvent
import com.jalrazo.calif.account.ui.prelogin.PreLoginScreen
import com.jalrazo.calif.account.ui.prelogin.PreLoginViewModel
import com.jalrazo.calif.account.ui.zipcode.ZipCodeEvent
import com.jalrazo.calif.account.ui.zipcode.ClubCodeScreen
import com.jalrazo.calif.account.ui.zipcode.ClubCodeViewModel
import com.jalrazo.calif.account.ui.zipcode.ConfirmClubScreen
import com.jalrazo.calif.account.ui.zipcode.ConfirmClubContent
import com.jalrazo.calif.account.ui.zipcode.ConfirmClubEvent
import com.jalrazo.calif.account.ui.zipcode.ConfirmClubViewModel
import com.jalrazo.calif.account.ui.zipcode.NationalAppEvent
import com.jalrazo.calif.account.ui.zipcode.NationalAppScreen
import com.jalrazo.calif.account.ui.zipcode.NationalAppViewModel
import com.jalrazo.calif.account.ui.zipcode.ZipCodeScreen
import unnamed.R.string as StringResources

/**
 * Shared body for both national app routes; preFilledZip is null when reached through the deep
 * link and is passed on to the screen as screenName.
 */
@Composable
private fun NationalAppDestination(
    activity: HostActivity,
    navController: NavController,
    navigationHelper: NavigationHelper,
    preFilledZip: String?,
) {
    // Runs during composition, so the title is set again on every recomposition of this
    // destination.
    activity.setTitle(StringResources.national_app_title)
    // Scoped to the activity rather than the back stack entry, so every visit to either national
    // app route gets the same view model instance while the activity lives.
    val viewModel by activity.viewModels<NationalAppViewModel>()
    // onChangeZipCode pushes a ZipCodeRouter entry rather than popping back to an existing one;
    // launchSingleTop only avoids a duplicate when that route is already on top.
    NationalAppScreen(
        viewModel = viewModel,
        screenName = preFilledZip,
        onDownloadApp = {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.example.discounts")
            )
            IntentLauncher.startIntentSafely(
                intent = intent,
                context = activity,
                onError = {
                    // Fall back to the web listing when the store app can't be opened
                    navigationHelper.openUrl(
                        activity,
                        WebViewRequest(
                            title = "",
                            url = "https://play.google.com/store/apps/details?id=com.example.discounts",
                            showToolbar = false,
                            openInBrowser = false,
                            headers = null,
                            clearCache = false,
                        )
                    )
                }
            )
        },
        onChangeZipCode = {
            navController.navigate(ZipCodeRouter) { launchSingleTop = true }
        },
        onRsoClickToCall = {
            IntentLauncher.dialPhone("1-800-555-0100", activity)
        },
        onBack = {
            navController.popBackStack()
        },
    )
    // The pop is handed to the view model inside BackEvent instead of being run here directly.
    BackHandler(onBack = { viewModel.onEvent(NationalAppEvent.BackEvent { navController.popBackStack() }) })
}

/**
 * Must be called inside a NavHost graph builder; onWebView is forwarded only to the pre-login
 * screen.
 */
fun NavGraphBuilder.addAccountDestinations(
    navController: NavController,
    activity: HostActivity,
    navigationHelper: NavigationHelper,
    onWebView: (WebViewRequest) -> Unit,
) {
    composable<ZipCodeRouter> {
        activity.setTitle(StringResources.club_code_title)
        val viewModel by activity.viewModels<ClubCodeViewModel>()
        // Collected as Compose state, so a change in the flag recomposes this destination and
        // swaps between ZipCodeScreen and ClubCodeScreen.
        val useLogin3 by viewModel.login3Feature.collectAsState()
        val onNavigateToConfirm: (String) -> Unit = { zipCode ->
            navController.navigate(ConfirmClub(zipCode = zipCode)) {
                launchSingleTop = true
            }
        }
        // Back from this screen sends the whole task to the background instead of popping, so the
        // activity and its view models stay alive.
        val onBack: () -> Unit = {
            activity.moveTaskToBack(true)
        }
        val onNationalApp: (String) -> Unit = { zipCode ->
            navController.navigate(NationalAppDownload(preFilledZipCode = zipCode)) {
                launchSingleTop = true
            }
        }
        // Both branches send the multiple-club and national app cases to the same routes and
        // differ only for a single club. With login3 on, it launches LoginActivity; otherwise it
        // navigates to PreLogIn with the club's code, name and isAce copied into the route.
        if (useLogin3) {
            ZipCodeScreen(
                viewModel = viewModel,
                onSingleClub = { zipCode, club ->
                    LoginActivity.launch(activity, zipCode, club.clubCode, false, null, false)
                },
                onMultipleClubs = onNavigateToConfirm,
                onNationalAppDownload = onNationalApp,
            )
        } else {
            ClubCodeScreen(
                viewModel = viewModel,
                onSingleClub = { zipCode, club ->
                    navController.navigate(
                        PreLogIn(
                            zipCode = zipCode,
                            clubCode = club.clubCode,
                            clubName = club.clubName,
                            isAce = club.isAce,
                        ),
                    ) {
                        launchSingleTop = true
                    }
                },
                onMultipleClubs = onNavigateToConfirm,
                onNationalAppDownload = onNationalApp,
            )
        }
        // The back lambda reaches the view model wrapped in ZipCodeEvent.BackEvent rather than
        // being called directly.
        BackHandler(onBack = { viewModel.onEvent(ZipCodeEvent.BackEvent(onBack)) })
    }
    // Expects a ConfirmClub route carrying the zip code chosen on the previous screen.
    composable<ConfirmClub> { entry ->
        activity.setTitle(StringResources.confirm_club_title)
        val viewModel by activity.viewModels<ConfirmClubViewModel>()
        // Same login3 switch as the zip code destination, but read through this view model's own
        // flow.
        val useLogin3 by viewModel.getLoginFlagFlow().collectAsState()
        val onConfirmClubNationalApp: (String) -> Unit = { zipCode ->
            navController.navigate(NationalAppDownload(preFilledZipCode = zipCode)) {
                launchSingleTop = true
            }
        }
        // Shared by the screen's own back action and the system BackHandler, so both return to
        // whichever entry lies below this one.
        val onChangeLocation: () -> Unit = {
            navController.popBackStack()
        }
        if (useLogin3) {
            // Both branches decode the same route just to pass its zipCode to the screen.
            val route = entry.toRoute<ConfirmClub>()
            ConfirmClubContent(
                viewModel = viewModel,
                zipCode = route.zipCode,
                onNationalAppDownload = onConfirmClubNationalApp,
                onAutoClubApp = { zipCode, club ->
                    LoginActivity.launch(activity, zipCode, club.clubCode, false, null, false)
                },
                onBack = onChangeLocation,
            )
        } else {
            val route = entry.toRoute<ConfirmClub>()
            ConfirmClubScreen(
                viewModel = viewModel,
                zipCode = route.zipCode,
                onAutoClubApp = { zipCode, club ->
                    navController.navigate(
                        PreLogIn(
                            zipCode = zipCode,
                            clubCode = club.clubCode,
                            clubName = club.clubName,
                            isAce = club.isAce,
                        ),
                    ) {
                        launchSingleTop = true
                    }
                },
                onNationalAppDownload = onConfirmClubNationalApp,
                onBack = onChangeLocation,
            )
        }
        BackHandler(onBack = { viewModel.onEvent(ConfirmClubEvent.BackEvent(onChangeLocation)) })
    }
    // Normal in-app entry point; the zip typed earlier arrives as preFilledZipCode.
    composable<NationalAppDownload> { entry ->
        val route = entry.toRoute<NationalAppDownload>()
        NationalAppDestination(
            activity = activity,
            navController = navController,
            navigationHelper = navigationHelper,
            preFilledZip = route.preFilledZipCode,
        )
    }
    composable<NationalAppDownloadWithoutZipCode>(
        deepLinks = listOf(
            navDeepLink<NationalAppDownloadWithoutZipCode>(
                basePath = "nationaldownload://",
            ),
        ),
    ) {
        NationalAppDestination(
            activity = activity,
            navController = navController,
            navigationHelper = navigationHelper,
            preFilledZip = null,
        )
    }
    // Reached only through navigation that fills in the zip code and all three club fields.
    composable<PreLogIn> { entry ->
        activity.setTitle(StringResources.pre_login_title)
        val viewModel by activity.viewModels<PreLoginViewModel>()
        val route = entry.toRoute<PreLogIn>()
        // The Club is rebuilt from the route's separate fields. Account creation goes to
        // AccountActivity with a null final argument, and login goes to LoginActivity with the zip
        // and club code only.
        PreLoginScreen(
            viewModel = viewModel,
            zipCode = route.zipCode,
            club = Club(
                clubCode = route.clubCode,
                clubName = route.clubName,
                isAce = route.isAce,
            ),
            onNativeCreateAccount = { zip, club ->
                AccountActivity.start(activity, zip, club.clubCode, null)
            },
            onLogIn = { zip, clubCode ->
                LoginActivity.launch(activity, zip, clubCode, false, null, false)
            },
            onWebView = onWebView,
            onBack = { navController.popBackStack() },
        )
        // Back here is reported as an EditZipCode event whose lambda pops back to the previous
        // entry.
        BackHandler(onBack = { viewModel.onEvent(PreLoginEvent.EditZipCode { navController.popBackStack() }) })
    }
}
