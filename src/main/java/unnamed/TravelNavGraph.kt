package unnamed

import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.jalrazo.travel.ui.TravelLandingViewModel
import com.jalrazo.travel.ui.renderLandingScaffold

/**
 * The main screen's travel destination ([TravelRoute]): the travel landing page. Its discount cards
 * open the discount graph's destinations (the view model reads a card's offer id from its count and
 * its partner id from its order); a card without either opens its page.
 */
fun NavGraphBuilder.registerTravelLanding(
    activity: HostActivity,
    navController: NavController,
    bottomBar: @Composable () -> Unit,
    openDrawer: () -> Unit,
    onWebView: (WebViewRequest) -> Unit,
) {
    composable<TravelRoute> {
        activity.setTitle(R.string.travel_title)
        val viewModel: TravelLandingViewModel by activity.viewModels()
        renderLandingScaffold(
            bottomBar = bottomBar,
            viewModel = viewModel,
            openDrawer = openDrawer,
            onDiscountOfferDetails = { offerId ->
                navController.navigate(DiscountOfferDetails(offerId)) { launchSingleTop = true }
            },
            onDiscountOffersByPartner = { partnerId ->
                navController.navigate(DiscountRoute.DiscountOffersSearch(partnerId = partnerId)) { launchSingleTop = true }
            },
            onDiscountOffersByCategory = { categoryId ->
                navController.navigate(DiscountRoute.DiscountCategoryOffers(categoryId)) { launchSingleTop = true }
            },
            onWebView = onWebView
        )
    }
}
