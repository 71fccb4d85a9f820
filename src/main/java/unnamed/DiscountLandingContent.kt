/*
 * Lays out the discount landing screen over a bottom bar and turns each of its navigation
 * callbacks into a navigate call on the given NavController. Each navigate call uses
 * launchSingleTop, so tapping an entry whose destination is already on top of the back stack does
 * not push a second copy. Web view requests and drawer opening go straight back to the caller.
 */
package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.jalrazo.calif.discount.ui.landing.DiscountLandingScreen
import com.jalrazo.calif.discount.ui.landing.DiscountLandingViewModel

/**
 * The discount landing destination's content inside the more-menu drawer: the landing screen
 * above the [bottomBar], its categories, search, category and offer callbacks opening the discount
 * graph's destinations on [navController].
 */
@Composable
fun LandingContent(
    bottomBar: @Composable () -> Unit,
    onWebView: (WebViewRequest) -> Unit,
    viewModel: DiscountLandingViewModel,
    navController: NavController,
    openDrawer: () -> Unit,
) {
    Column(Modifier.fillMaxSize()) {
        // The weight gives the landing screen all the height left after the bottom bar, so the bar
        // stays pinned at the bottom however tall the content is.
        Box(Modifier.weight(1f)) {
            DiscountLandingScreen(
                viewModel = viewModel,
                openDrawer = openDrawer,
                onDiscountCategories = {
                    navController.navigate(DiscountRoute.DiscountCategories) { launchSingleTop = true }
                },
                onDiscountSearch = {
                    navController.navigate(DiscountSearch) { launchSingleTop = true }
                },
                onDiscountOffersByCategory = { category ->
                    navController.navigate(DiscountRoute.DiscountCategoryOffers(category.id)) { launchSingleTop = true }
                },
                onDiscountOfferDetails = { offer ->
                    navController.navigate(DiscountOfferDetails(offer.offerId)) { launchSingleTop = true }
                },
                onWebView = onWebView,
            )
        }
        // Drawn last in the column, so it sits below the landing screen.
        bottomBar()
    }
}
