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
 * open the discount graph's destinations; a card without an offer or partner opens its page.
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
            // The travel cards carry the offer id in count and the partner id in order.
            onDiscountOfferDetails = { card ->
                card.count?.let { navController.navigate(DiscountOfferDetails(it)) { launchSingleTop = true } }
            },
            onDiscountOffersByPartner = { card ->
                navController.navigate(DiscountRoute.DiscountOffersSearch(partnerId = card.order)) { launchSingleTop = true }
            },
            onDiscountOffersByCategory = { categoryId ->
                navController.navigate(DiscountRoute.DiscountCategoryOffers(categoryId)) { launchSingleTop = true }
            },
            onWebView = { card -> onWebView(WebViewRequest(title = card.title, url = card.buttonUrl.orEmpty())) }
        )
    }
}
