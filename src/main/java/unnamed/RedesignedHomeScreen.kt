/*
 * Shows the shared home screen with the same view model, bottom bar and drawer, forwarding nearly
 * every callback it receives unchanged. Travel and add-card taps get empty handlers, and help is
 * routed to the help-center callback.
 */
package unnamed

import androidx.compose.runtime.Composable
import com.vallenix.shell.ui.home.HomeScreen
import com.vallenix.shell.ui.home.HomeViewModel

/**
 * The home screen when the club has "Home 3.0" (HomeViewModel.useRedesignedHome): the member's
 * cards as on the home screen, without its travel and add-card entries; its help opens the help
 * center.
 */
@Composable
fun RedesignedHomeScreen(
    bottomBar: @Composable () -> Unit,
    viewModel: HomeViewModel,
    openDrawer: () -> Unit,
    onMembershipClick: () -> Unit,
    onInsuranceClick: () -> Unit,
    onCardSelected: (String?, CardItem.Type?) -> Unit,
    onDiscountsClick: () -> Unit,
    onClaimsClick: () -> Unit,
    onPaymentsClick: () -> Unit,
    onPoliciesClick: () -> Unit,
    onPolicyCardClick: (Int) -> Unit,
    onHelpCenterClick: () -> Unit,
    onPhoneNumber: (String) -> Unit,
    onMapDirections: (Double, Double) -> Unit,
    onDiscountOfferDetails: (Int) -> Unit,
    onWebView: (WebViewRequest) -> Unit,
) {
    // Every argument is passed by name, because the two parameter lists are ordered differently.
    // The travel and add-card lambdas are empty, so tapping either entry, wherever HomeScreen
    // draws it, does nothing.
    HomeScreen(
        bottomBar = bottomBar,
        viewModel = viewModel,
        openDrawer = openDrawer,
        onCardSelected = onCardSelected,
        onMembershipClick = onMembershipClick,
        onInsuranceClick = onInsuranceClick,
        onTravelClick = {},
        onDiscountsClick = onDiscountsClick,
        onPaymentsClick = onPaymentsClick,
        onClaimsClick = onClaimsClick,
        onPoliciesClick = onPoliciesClick,
        onAddCardClick = {},
        onPolicyCardClick = onPolicyCardClick,
        onHelpClick = onHelpCenterClick,
        onPhoneNumber = onPhoneNumber,
        onMapDirections = onMapDirections,
        onDiscountOfferDetails = onDiscountOfferDetails,
        onWebView = onWebView,
    )
}
