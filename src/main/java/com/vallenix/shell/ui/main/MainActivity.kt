/*
 * Runs the app's main screens inside one activity through a single Compose navigation host.
 * onCreate creates a NavHostController, and MainNavHost registers the Home, MyCards and
 * DeleteProfile destinations itself. Several feature graphs add their own destinations to the same
 * host, and all of them receive one shared set of callbacks for web links, dialing, map directions
 * and the clipboard. bottomBar builds the tab bar that the tab screens show, and it tracks each
 * tab tap before navigating. The Navigator companion starts the activity either plainly on Home or
 * with an ACTION_VIEW deep-link URI, which the host matches against the destinations' deep links.
 */
package com.vallenix.shell.ui.main

import android.app.Activity
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navDeepLink
import androidx.navigation.toRoute
import com.jalrazo.calif.account.ui.delete.DeleteProfileScreen
import com.jalrazo.calif.account.ui.delete.DeleteProfileViewModel
import com.jalrazo.calif.insurance.ui.membership.mycards.MyCardsEvent
import com.jalrazo.calif.insurance.ui.membership.mycards.myCardsScreen as MyCardsScreen
import com.jalrazo.calif.insurance.ui.membership.mycards.MyCardsViewModel
import com.jalrazo.calif.insurance.ui.membership.mycards.RedesignedMyCardsScreen
import com.jalrazo.calif.insurance.ui.payment.checkout.addPaymentCheckoutGraph as PaymentCheckoutNavGraph
import com.vallenix.shell.production.R
import com.vallenix.shell.ui.home.HomeScreen
import com.vallenix.shell.ui.home.HomeViewModel
import com.common.app.ui.more.MoreMenuViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.AddCardRoute
import unnamed.AnalyticsTracker
import unnamed.AppScaffold
import unnamed.AuthGate
import unnamed.BaseActivity
import unnamed.NavigationBarContent as BottomNavigationBar
import unnamed.CardBenefitsRoute
import unnamed.ClaimsRoute
import unnamed.DeleteProfile as DeleteProfileRoute
import unnamed.registerTravelLanding as DiscountNavGraph
import unnamed.DiscountOfferDetails
import unnamed.DiscountsRoute
import unnamed.ExternalLinkRequest
import unnamed.FeatureFlagManager
import unnamed.FeedbackActivityFeatureProvider
import unnamed.HomeRoute
import unnamed.addInsuranceNavGraph as InsuranceNavGraph
import unnamed.InsuranceRoute
import unnamed.IntentLauncher
import unnamed.Logger
import unnamed.LoginRoute
import unnamed.CardItem
import unnamed.registerDiscountRoutes as MembershipNavGraph
import unnamed.MembershipRoute
import unnamed.renderMoreMenuHost as MoreMenuDrawer
import unnamed.addMembershipGraph as MoreMenuNav
import unnamed.MyCardsRoute
import unnamed.NavigationHelper
import unnamed.PaymentsRoute
import unnamed.PoliciesRoute
import unnamed.PolicyCardRoute
import unnamed.RedesignedHomeScreen
import unnamed.ScanResult2
import unnamed.ClickEvent
import unnamed.TabBarTrackingEvent
import unnamed.TravelRoute
import unnamed.buildUbiGraph as UbiNavGraph
import unnamed.UbiNavigationHelper
import unnamed.WebPageRequest
import unnamed.WebViewRequest

@AndroidEntryPoint(BaseActivity::class)
class MainActivity : Hilt_MainActivity() {

    /**
     * bottomBar uses this to track tab taps, and it is also passed to the menu drawer and to the
     * insurance, more-menu and membership graphs.
     */
    @Inject
    lateinit var analyticsHelper: AnalyticsTracker
    /**
     * Used by onWebView to open pages, external links and web views, and by the MyCards back
     * action to reach Home when nothing is below it.
     */
    @Inject
    lateinit var navigationHelper: NavigationHelper
    /**
     * Only the bottom bar reads this, passing it to the navigation bar content.
     */
    @Inject
    lateinit var getFeatureFlagUseCase: FeatureFlagManager
    /**
     * Only the insurance graph receives this.
     */
    @Inject
    lateinit var protectedContentPromptManager: AuthGate
    /**
     * Only the Ubi graph receives this.
     */
    @Inject
    lateinit var ubiNavigationHelper: UbiNavigationHelper
    /**
     * This goes to the drawer and to the insurance, more-menu and membership graphs.
     */
    @Inject
    lateinit var feedbackActivityFeatureProvider: FeedbackActivityFeatureProvider

    /**
     * super.onCreate runs first so that injection is done before any composition reads the
     * lateinit fields.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            AppScaffold {
                // rememberNavController keeps the same controller across recompositions, so the
                // back stack survives them.
                val navController = rememberNavController()
                MainNavHost(navController)
            }
        }
    }

    /**
     * Builds the whole destination graph, with each route's lambda creating its screen. The
     * callbacks defined first are shared by every destination and graph so that they all behave
     * the same way.
     */
    @Composable
    fun MainNavHost(navController: NavHostController) {
        // Web requests are either shown in-app or handed to an external handler.
        val onWebView: (WebViewRequest) -> Unit = {
            when (it) {
                is WebPageRequest -> navigationHelper.openWebPage(this, it)
                is ExternalLinkRequest -> navigationHelper.openExternalLink(this, it)
                else -> navigationHelper.openWebView(this, it)
            }
        }
        // These callbacks are handed to the home screens, MyCards and the insurance, membership
        // and checkout graphs.
        val onPhoneNumber: (String) -> Unit = {
            IntentLauncher.dialPhone(it, this)
        }
        // Coordinates arrive as raw latitude and longitude doubles and are forwarded unchanged.
        val onMapDirections: (Double, Double) -> Unit = { latitude, longitude ->
            IntentLauncher.openMapLocation(latitude, longitude, this)
        }
        // Only the membership graph receives this. The toast shows the label, not the copied
        // value.
        val onCopyToClipboard: (String, String) -> Unit = { label, value ->
            val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboardManager.setPrimaryClip(ClipData.newPlainText(label, value))
            Toast.makeText(this, label, Toast.LENGTH_LONG).show()
        }

        // Home is the start destination, so a plain launch from Navigator.start lands there. URIs
        // from startWithRoute are matched against each destination's deepLink basePath.
        NavHost(
            navController = navController,
            startDestination = LoginRoute.Home.destination()
        ) {
            // The deep link's basePath is LoginRoute.Home.route(), so a startWithRoute call with
            // that string resolves here.
            composable<HomeRoute>(
                deepLinks = listOf(navDeepLink<HomeRoute>(basePath = LoginRoute.Home.route()))
            ) {
                // The activity title is set again on every composition of this destination.
                setTitle(stringResource(R.string.home))
                // viewModels() is the activity's delegate, so these view models are scoped to the
                // activity, not to the back stack entry. They outlive leaving Home, and any
                // destination asking for the same class gets the same instance.
                val moreMenuViewModel: MoreMenuViewModel by viewModels()
                val homeViewModel: HomeViewModel by viewModels()
                // Collected as state so that a change in the flag recomposes and switches between
                // the two home layouts.
                val useRedesignedHome by homeViewModel.useRedesignedHome.collectAsState()

                // The card type is passed as its enum name because the route stores a String.
                // MyCards turns it back with valueOf.
                val onCardSelected: (String?, CardItem.Type?) -> Unit = { cardId, cardType ->
                    navController.navigate(MyCardsRoute(cardId, cardType?.name)) { launchSingleTop = true }
                }
                // launchSingleTop stops a second tap from stacking another copy of a destination
                // that is already on top.
                val onMembershipClick = {
                    navController.navigate(MembershipRoute) { launchSingleTop = true }
                }
                val onInsuranceClick = {
                    navController.navigate(InsuranceRoute) { launchSingleTop = true }
                }
                val onTravelClick = {
                    navController.navigate(TravelRoute) { launchSingleTop = true }
                }
                val onDiscountsClick = {
                    navController.navigate(DiscountsRoute) { launchSingleTop = true }
                }
                val onPaymentsClick = {
                    navController.navigate(PaymentsRoute) { launchSingleTop = true }
                }
                val onClaimsClick = {
                    navController.navigate(ClaimsRoute) { launchSingleTop = true }
                }
                val onPoliciesClick = {
                    navController.navigate(PoliciesRoute) { launchSingleTop = true }
                }
                // The policy is looked up when the click happens. If the state is not a
                // SuccessResult, or the index is out of range, the lookup gives null. For example,
                // with two policyItems index 3 gives null, and PolicyCardRoute then gets a null
                // policy number.
                val onPolicyCardClick: (Int) -> Unit = { index ->
                    val policy = (homeViewModel.otherCardsState.value as? ScanResult2.SuccessResult)?.value?.policyItems?.getOrNull(index)
                    navController.navigate(PolicyCardRoute(policy?.policyNumber, CardItem.Type.PROOF_OF_INSURANCE.name)) { launchSingleTop = true }
                }
                val onDiscountOfferDetails: (Int) -> Unit = { offerId ->
                    navController.navigate(DiscountOfferDetails(offerId)) { launchSingleTop = true }
                }
                // Only the older HomeScreen uses this. The redesigned screen gets a lambda that
                // opens the help center instead.
                val onHelpClick = {
                    IntentLauncher.openHelp(this@MainActivity)
                }

                // The drawer wraps the home content and gives it openDrawer. Its ClickEvent and
                // tracker log the menu tap.
                MoreMenuDrawer(
                    navController,
                    moreMenuViewModel,
                    ClickEvent("homepage", "home", "menu"),
                    analyticsHelper,
                    feedbackActivityFeatureProvider,
                    onWebView
                ) { openDrawer ->
                    if (useRedesignedHome) {
                        // Arguments are positional and in a different order from HomeScreen, so
                        // each list must follow its own screen's signature. This layout gets no
                        // travel or add-card callback.
                        RedesignedHomeScreen(
                            bottomBar(navController),
                            homeViewModel,
                            openDrawer,
                            onMembershipClick,
                            onInsuranceClick,
                            onCardSelected,
                            onDiscountsClick,
                            onClaimsClick,
                            onPaymentsClick,
                            onPoliciesClick,
                            onPolicyCardClick,
                            { IntentLauncher.openHelpCenter(this@MainActivity) },
                            onPhoneNumber,
                            onMapDirections,
                            onDiscountOfferDetails,
                            onWebView
                        )
                    } else {
                        // The older layout also takes the travel and add-card navigation
                        // callbacks.
                        HomeScreen(
                            bottomBar(navController),
                            homeViewModel,
                            openDrawer,
                            onCardSelected,
                            onMembershipClick,
                            onInsuranceClick,
                            onTravelClick,
                            onDiscountsClick,
                            onPaymentsClick,
                            onClaimsClick,
                            onPoliciesClick,
                            { navController.navigate(AddCardRoute) { launchSingleTop = true } },
                            onPolicyCardClick,
                            onHelpClick,
                            onPhoneNumber,
                            onMapDirections,
                            onDiscountOfferDetails,
                            onWebView
                        )
                    }
                }
                // Back on Home moves the whole task to the background instead of finishing. The
                // activity and its activity-scoped view models stay alive.
                BackHandler {
                    moveTaskToBack(true)
                }
            }
            // Feature graphs add their destinations to this same host. Each one gets its own
            // bottomBar lambda built from the same controller.
            InsuranceNavGraph(
                navController,
                this@MainActivity,
                protectedContentPromptManager,
                bottomBar(navController),
                analyticsHelper,
                feedbackActivityFeatureProvider,
                onPhoneNumber,
                onWebView
            )
            // The empty lambda is a callback slot that this graph is given with no action.
            DiscountNavGraph(
                this@MainActivity,
                navController,
                bottomBar(navController),
                {},
                onWebView
            )
            MoreMenuNav(
                navController,
                this@MainActivity,
                navigationHelper,
                bottomBar(navController),
                analyticsHelper,
                feedbackActivityFeatureProvider,
                onWebView
            )
            // The Ubi graph gets no bottom bar, unlike the other feature graphs.
            UbiNavGraph(
                this@MainActivity,
                navController,
                ubiNavigationHelper,
                onWebView
            )
            // cardId and cardType are optional route values, set by onCardSelected or by the deep
            // link under LoginRoute.MyCards.route().
            composable<MyCardsRoute>(
                deepLinks = listOf(navDeepLink<MyCardsRoute>(basePath = LoginRoute.MyCards.route()))
            ) { navBackStackEntry ->
                val route = navBackStackEntry.toRoute<MyCardsRoute>()
                // Unlike Home, the title here is set from a resource id rather than a resolved
                // string.
                setTitle(R.string.activity_my_cards_title)
                // This view model is activity scoped, like Home's, so a later visit to MyCards
                // reuses the same instance.
                val viewModel: MyCardsViewModel by viewModels()
                val useRedesignedCards by viewModel.useRedesignedCards.collectAsState()
                // Opened as the task root there is nothing to pop, so go to the home screen instead.
                val onBack: () -> Unit = {
                    if (isTaskRoot) {
                        // Without this branch, popBackStack on an otherwise empty stack would
                        // leave nothing to show, so the route to Home goes through the navigation
                        // helper instead.
                        navigationHelper.navigateTo(this@MainActivity, LoginRoute.Home)
                    } else {
                        navController.popBackStack()
                    }
                }
                // The flag is collected as state, so a change swaps between the two card screens.
                if (useRedesignedCards) {
                    // valueOf needs an exact enum constant name. Routes built by onCardSelected
                    // meet this because they pass cardType.name.
                    RedesignedMyCardsScreen(
                        viewModel,
                        route.cardId,
                        route.cardType?.let { CardItem.Type.valueOf(it) },
                        { navController.navigate(AddCardRoute) { launchSingleTop = true } },
                        { navController.navigate(CardBenefitsRoute) { launchSingleTop = true } },
                        onPhoneNumber,
                        onBack
                    )
                } else {
                    // The older screen takes onWebView in addition to the callbacks the redesigned
                    // one gets.
                    MyCardsScreen(
                        viewModel,
                        route.cardId,
                        route.cardType?.let { CardItem.Type.valueOf(it) },
                        { navController.navigate(AddCardRoute) { launchSingleTop = true } },
                        { navController.navigate(CardBenefitsRoute) { launchSingleTop = true } },
                        onPhoneNumber,
                        onWebView,
                        onBack
                    )
                }
                // System back is sent to the view model as a BackEvent that carries onBack, rather
                // than calling onBack directly.
                BackHandler {
                    viewModel.onEvent(MyCardsEvent.BackEvent(onBack))
                }
            }
            // Only this graph receives onCopyToClipboard along with the phone and map callbacks.
            MembershipNavGraph(
                navController,
                this@MainActivity,
                bottomBar(navController),
                analyticsHelper,
                feedbackActivityFeatureProvider,
                onPhoneNumber,
                onMapDirections,
                onCopyToClipboard,
                onWebView
            )
            // This destination has no bottom bar, and the screen gets the controller itself to
            // navigate.
            composable<DeleteProfileRoute> {
                setTitle(stringResource(R.string.delete_profile))
                val viewModel: DeleteProfileViewModel by viewModels()
                DeleteProfileScreen(navController, viewModel)
            }
            // The checkout graph gets only the controller, the activity and the phone and web
            // callbacks.
            PaymentCheckoutNavGraph(
                navController,
                this@MainActivity,
                onPhoneNumber,
                onWebView
            )
        }
    }

    // Bottom bar shared by the tab screens; tab clicks are tracked and replace the start destination.
    private fun bottomBar(navController: NavController): @Composable () -> Unit = {
        val backStackEntry by navController.currentBackStackEntryAsState()
        BottomNavigationBar(
            getFeatureFlagUseCase,
            backStackEntry?.destination
        ) { ctaTag: String, route: Any ->
            analyticsHelper.trackEventObject(TabBarTrackingEvent(ctaTag))
            // A tab tap pops back to the graph's start destination, saving the state of the popped
            // entries, and then pushes the tab route. For example, with Home → Insurance →
            // details, tapping Discounts leaves Home → Discounts, because popUpTo is not
            // inclusive.
            navController.navigate(route) {
                // If the graph has no start route, nothing is popped and the tab is simply pushed.
                navController.graph.startDestinationRoute?.let { startRoute ->
                    popUpTo(startRoute) {
                        saveState = true
                    }
                }
                // launchSingleTop makes tapping the current tab reuse the entry on top instead of
                // adding a duplicate.
                launchSingleTop = true
                // restoreState is false, so the state saved by popUpTo is not brought back and
                // each tab opens fresh.
                restoreState = false
            }
        }
    }

    /**
     * Entry points that other activities use to open this one.
     */
    companion object Navigator {

        /**
         * A null route and Home both mean the start destination, so no deep link is needed.
         */
        fun start(activity: Activity, route: LoginRoute?) {
            if (route == null ||
                route == LoginRoute.Home) {
                activity.startActivity(Intent(activity, MainActivity::class.java))
                // The calling activity finishes only on this branch. The deep-link branch leaves
                // it running.
                activity.finish()
            } else {
                // The route string becomes the deep-link URI that the NavHost matches.
                startWithRoute(activity, route.route())
            }
        }

        fun startWithRoute(context: Context, route: String) {
            // The route is logged before the intent is built, so the log entry is written even if
            // sending fails.
            Logger.logNavigation(route)
            // addNextIntentWithParentStack puts any declared parent activities before this
            // ACTION_VIEW intent, which carries the route as its data URI.
            val stackBuilder = TaskStackBuilder.create(context).apply {
                addNextIntentWithParentStack(Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(route),
                    context,
                    MainActivity::class.java
                ))
            }
            // The pending intent is sent right away. FLAG_UPDATE_CURRENT makes a later call with
            // the same request code replace the earlier intent's contents. FLAG_IMMUTABLE states
            // the mutability that newer Android versions require when creating a PendingIntent.
            stackBuilder.getPendingIntent(
                678243,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            ).send()
        }
    }
}
