/*
 * Registers the discount feature's destinations on a Compose navigation graph. They are a landing
 * page, categories, three offer lists, offer details, locations and search. Each destination sets
 * the activity title, gets its view model from the activity and builds callbacks over the shared
 * NavController, then renders its screen. Categories leads to an offer list, any offer list leads
 * to details, and details leads to locations; search is reachable from categories and the offer
 * lists and opens a search offer list. Each destination except the landing page installs a
 * BackHandler that sends back presses through its view model.
 */
package unnamed

import androidx.activity.compose.BackHandler
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navDeepLink
import androidx.navigation.toRoute
import com.jalrazo.calif.discount.ui.categories.DiscountCategoriesEvent
import com.jalrazo.calif.discount.ui.categories.DiscountCategoriesScreen
import com.jalrazo.calif.discount.ui.categories.DiscountCategoriesViewModel
import com.jalrazo.calif.discount.ui.landing.DiscountLandingViewModel
import com.jalrazo.calif.discount.ui.locations.DiscountLocationsEvent
import com.jalrazo.calif.discount.ui.locations.DiscountLocationsScreen
import com.jalrazo.calif.discount.ui.locations.DiscountLocationsViewModel
import com.jalrazo.calif.discount.ui.offerDetails.DiscountOfferDetailsEvent
import com.jalrazo.calif.discount.ui.offerDetails.DiscountOfferDetailsScreen
import com.jalrazo.calif.discount.ui.offerDetails.DiscountOfferDetailsViewModel
import com.jalrazo.calif.discount.ui.offers.DiscountOffersEvent
import com.jalrazo.calif.discount.ui.offers.DiscountOffersScreen
import com.jalrazo.calif.discount.ui.offers.DiscountOffersViewModel
import com.jalrazo.calif.discount.ui.search.DiscountSearchScreen
import com.jalrazo.calif.discount.ui.search.DiscountSearchEvent as DiscountsSearchEvent
import com.jalrazo.calif.discount.ui.search.DiscountsSearchViewModel
import com.common.app.ui.more.MoreMenuViewModel

/**
 * The host app calls this once while building its NavHost; phone, map-direction, clipboard and
 * web-view actions come in as callbacks so the screens never touch the activity directly, except
 * for map addresses.
 */
fun NavGraphBuilder.registerDiscountRoutes(
    navController: NavController,
    activity: HostActivity,
    bottomBar: @Composable () -> Unit,
    analyticsHelper: AnalyticsHelper,
    feedbackActivityFeatureProvider: FeedbackActivityFeatureProvider,
    onPhoneNumber: (String) -> Unit,
    onMapDirections: (Double, Double) -> Unit,
    onCopyToClipboard: (String, String) -> Unit,
    onWebView: (WebViewRequest) -> Unit
) {
    // Built once per registration and shared by the details and locations destinations, so both
    // open addresses the same way through openAddressInMaps.
    val openAddress = { address: String ->
        openAddressInMaps(activity, address)
    }

    // The deep link builds its URI pattern from the base path that LoginRoute.Discount.route()
    // returns, plus the arguments of DiscountRoute.Discount, so an external link can open the
    // landing page directly.
    composable<DiscountRoute.Discount>(
        deepLinks = listOf(navDeepLink<DiscountRoute.Discount>(basePath = LoginRoute.Discount.route()))
    ) {
        activity.setTitle(R.string.discounts_title)
        // viewModels() on the activity scopes both view models to the activity rather than to this
        // back-stack entry, so their state survives leaving and re-entering the landing page.
        val moreMenuViewModel: MoreMenuViewModel by activity.viewModels()
        val landingViewModel: DiscountLandingViewModel by activity.viewModels()

        // The host supplies the drawer chrome and records the given ClickEvent for drawer opening;
        // its trailing lambda receives the drawer-opening action as it, which is handed to the
        // landing content.
        renderMoreMenuHost(
            navController = navController,
            moreMenuViewModel = moreMenuViewModel,
            openDrawerTrackingEvent = ClickEvent("discounts", "home", "menu"),
            analyticsHelper = analyticsHelper,
            feedbackActivityFeatureProvider = feedbackActivityFeatureProvider,
            onWebView = onWebView
        ) {
            LandingContent(
                bottomBar = bottomBar,
                onWebView = onWebView,
                viewModel = landingViewModel,
                navController = navController,
                openDrawer = it
            )
        }
    }
    // Unlike the landing page, this destination has no deep link, so it is reached only by in-app
    // navigation.
    composable<DiscountRoute.DiscountCategories> {
        activity.setTitle(R.string.discount_categories_title)
        val viewModel: DiscountCategoriesViewModel by activity.viewModels()
        // launchSingleTop keeps repeated taps from stacking a second search screen when search is
        // already on top of the back stack.
        val onOffersSearch = {
            navController.navigate(DiscountSearch) { launchSingleTop = true }
        }
        // The tapped category id becomes the route argument, which the category offers destination
        // decodes again with toRoute.
        val onCategoryClick: (String) -> Unit = { categoryId ->
            navController.navigate(
                DiscountRoute.DiscountCategoryOffers(categoryId)
            ) { launchSingleTop = true }
        }
        val navigateUp: () -> Unit = {
            navController.navigateUp()
        }
        DiscountCategoriesScreen(
            bottomBar,
            viewModel,
            onOffersSearch,
            onCategoryClick,
            navigateUp
        )
        // navigateUp is wrapped in the event so the view model can choose to call it or consume
        // the press; while this handler is composed, the system back press no longer pops the
        // stack on its own.
        BackHandler {
            // the view model decides how the back press is handled
            viewModel.processEvent(DiscountCategoriesEvent.BackEvent(navigateUp))
        }
    }
    composable<DiscountRoute.DiscountCategoryOffers> { navBackStackEntry ->
        activity.setTitle(R.string.discount_offers_title)
        // toRoute decodes the typed route from the entry's arguments, so args.categoryId is the id
        // passed by onCategoryClick.
        val args = navBackStackEntry.toRoute<DiscountRoute.DiscountCategoryOffers>()
        // The same activity-scoped DiscountOffersViewModel instance also backs the search and
        // nearby offer lists, so state set here is still present when another offer list opens.
        val viewModel: DiscountOffersViewModel by activity.viewModels()
        val onOffersSearch = {
            navController.navigate(DiscountSearch) { launchSingleTop = true }
        }
        // The offer id and the optional latitude, longitude and radius are forwarded unchanged
        // into the details route, so details sees the same location context as the list.
        val onOfferClick: (
            Int,
            Double?,
            Double?,
            Float?
        ) -> Unit =
            { offerId: Int, lat: Double?, lon: Double?, radius: Float? ->
                navController.navigate(
                    DiscountOfferDetails(
                        offerId,
                        lat,
                        lon,
                        radius
                    )
                ) { launchSingleTop = true }
            }
        val navigateUp: () -> Unit = {
            navController.navigateUp()
        }
        // Only the category id is filled; partner, latitude, longitude and radius are passed as
        // null, and the boolean flag is true here but false on the search and nearby lists.
        DiscountOffersScreen(
            bottomBar,
            viewModel,
            true,
            args.categoryId,
            null,
            null,
            null,
            null,
            onOffersSearch,
            onOfferClick,
            onWebView,
            navigateUp
        )
        BackHandler {
            // the view model decides how the back press is handled
            viewModel.onEvent(DiscountOffersEvent.BackEvent(navigateUp))
        }
    }
    composable<DiscountRoute.DiscountOffersSearch> { navBackStackEntry ->
        activity.setTitle(R.string.discount_offers_title)
        // Filled when search navigates here, so latitude and longitude may be null if the search
        // screen passed none.
        val args = navBackStackEntry.toRoute<DiscountRoute.DiscountOffersSearch>()
        val viewModel: DiscountOffersViewModel by activity.viewModels()
        val onOffersSearch = {
            navController.navigate(DiscountSearch) { launchSingleTop = true }
        }
        val onOfferClick: (
            Int,
            Double?,
            Double?,
            Float?
        ) -> Unit =
            { offerId: Int, lat: Double?, lon: Double?, radius: Float? ->
                navController.navigate(
                    DiscountOfferDetails(
                        offerId,
                        lat,
                        lon,
                        radius
                    )
                ) { launchSingleTop = true }
            }
        val navigateUp: () -> Unit = {
            navController.navigateUp()
        }
        // For example, a search with a query and coordinates passes the category, partner,
        // latitude and longitude fields from the route and a null radius, with the flag set to
        // false.
        DiscountOffersScreen(
            bottomBar,
            viewModel,
            false,
            args.categoryId,
            args.partnerId,
            args.latitude,
            args.longitude,
            null,
            onOffersSearch,
            onOfferClick,
            onWebView,
            navigateUp
        )
        BackHandler {
            // the view model decides how the back press is handled
            viewModel.onEvent(DiscountOffersEvent.BackEvent(navigateUp))
        }
    }
    composable<DiscountRoute.DiscountOffersNearby> { navBackStackEntry ->
        activity.setTitle(R.string.discount_offers_title)
        // The route carries coordinates and a search radius but no category or partner.
        val args = navBackStackEntry.toRoute<DiscountRoute.DiscountOffersNearby>()
        val viewModel: DiscountOffersViewModel by activity.viewModels()
        val onOffersSearch = {
            navController.navigate(DiscountSearch) { launchSingleTop = true }
        }
        val onOfferClick: (Int, Double?, Double?, Float?) -> Unit =
            { offerId: Int, lat: Double?, lon: Double?, radius: Float? ->
                navController.navigate(
                    DiscountOfferDetails(
                        offerId,
                        lat,
                        lon,
                        radius
                    )
                ) { launchSingleTop = true }
            }
        val navigateUp: () -> Unit = {
            navController.navigateUp()
        }
        // Nearby lists pass null for category and partner and fill latitude, longitude and
        // searchRadius, the only offer list that sets a radius.
        DiscountOffersScreen(
            bottomBar,
            viewModel,
            false,
            null,
            null,
            args.latitude,
            args.longitude,
            args.searchRadius,
            onOffersSearch,
            onOfferClick,
            onWebView,
            navigateUp
        )
        BackHandler {
            // the view model decides how the back press is handled
            viewModel.onEvent(DiscountOffersEvent.BackEvent(navigateUp))
        }
    }
    composable<DiscountOfferDetails> { navBackStackEntry ->
        activity.setTitle(R.string.discount_offer_details_title)
        val args = navBackStackEntry.toRoute<DiscountOfferDetails>()
        val viewModel: DiscountOfferDetailsViewModel by activity.viewModels()
        // The six values are copied by position into DiscountLocations; the locations destination
        // then reads them back as offerId, isFitted, the saved coordinates and the current
        // coordinates.
        val onLocationsClick: (
            Int,
            Boolean,
            Double?,
            Double?,
            Double?,
            Double?
        ) -> Unit = { offerId, isFitted, lat1, lon1, lat2, lon2 ->
            navController.navigate(
                DiscountRoute.DiscountLocations(
                    offerId,
                    isFitted,
                    lat1,
                    lon1,
                    lat2,
                    lon2
                )
            ) { launchSingleTop = true }
        }
        val navigateUp: () -> Unit = {
            navController.navigateUp()
        }
        // Phone, directions, clipboard and web-view callbacks pass straight through from the
        // caller, while address taps use the shared openAddress lambda.
        DiscountOfferDetailsScreen(
            bottomBar,
            viewModel,
            args.latitude,
            args.longitude,
            args.offerId,
            args.radius,
            onLocationsClick,
            onPhoneNumber,
            onMapDirections,
            openAddress,
            onCopyToClipboard,
            onWebView,
            navigateUp
        )
        BackHandler {
            // the view model decides how the back press is handled
            viewModel.onEvent(DiscountOfferDetailsEvent.BackEvent(navigateUp))
        }
    }
    composable<DiscountRoute.DiscountLocations> { navBackStackEntry ->
        activity.setTitle(R.string.discount_locations_title)
        val args = navBackStackEntry.toRoute<DiscountRoute.DiscountLocations>()
        val viewModel: DiscountLocationsViewModel by activity.viewModels()
        val navigateUp: () -> Unit = {
            navController.navigateUp()
        }
        // Unlike the other screens, this one takes no bottom bar.
        DiscountLocationsScreen(
            viewModel,
            args.offerId,
            args.isFitted,
            args.savedLatitude,
            args.savedLongitude,
            args.latitude,
            args.longitude,
            onPhoneNumber,
            onMapDirections,
            openAddress,
            onWebView,
            navigateUp
        )
        BackHandler {
            // the view model decides how the back press is handled
            viewModel.onEvent(DiscountLocationsEvent.BackEvent(navigateUp))
        }
    }
    composable<DiscountSearch> {
        activity.setTitle(R.string.discount_search_title)
        // Same activity scoping as the other destinations, written with the type argument instead
        // of a declared property type.
        val viewModel by activity.viewModels<DiscountsSearchViewModel>()
        val navigateUp: () -> Unit = {
            navController.navigateUp()
        }
        // The search callback turns the entered text into the first argument of
        // DiscountOffersSearch, with optional coordinates, so submitting opens a search offer list
        // on top of the search screen.
        DiscountSearchScreen(
            viewModel,
            { search: String, lat: Double?, lon: Double? ->
                navController.navigate(
                    DiscountRoute.DiscountOffersSearch(
                        search,
                        latitude = lat,
                        longitude = lon
                    )
                ) { launchSingleTop = true }
            },
            navigateUp
        )
        // This screen signals back with BackClicked rather than a BackEvent like the other
        // destinations, but it likewise hands navigateUp to the view model.
        BackHandler {
            // the view model decides how the back press is handled
            viewModel.onEvent(DiscountsSearchEvent.BackClicked(navigateUp))
        }
    }
}

/**
 * Wraps IntentLauncher so the address lambda captures only the activity and the address text.
 */
private fun openAddressInMaps(activity: HostActivity, address: String) {
    IntentLauncher.openMapAddress(address, activity)
}
