package unnamed

import androidx.activity.compose.BackHandler
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navDeepLink
import androidx.navigation.toRoute
import com.jalrazo.calif.insurance.ui.policy.claims.SelectPolicyEvent
import com.jalrazo.calif.insurance.ui.policy.claims.SelectPolicyViewModel
import com.jalrazo.calif.insurance.ui.policy.claims.SelectPolicyScreen as selectPolicyScreen
import unnamed.BaseActivity as go

/**
 * Registers the insurance destinations on the graph. Every screen shares the caller's
 * navController, prompt manager, bottom bar and phone and web callbacks.
 */
fun NavGraphBuilder.addInsuranceNavGraph(
    navController: NavController,
    activity: go,
    protectedContentPromptManager: AuthGate,
    bottomBar: @Composable () -> Unit,
    analyticsHelper: AnalyticsTracker,
    feedbackActivityFeatureProvider: FeedbackActivityFeatureProvider,
    onPhoneNumber: (String) -> Unit,
    onWebView: (WebViewRequest) -> Unit
) {
    fun openPolicyTaskList(navController: NavController, policyId: String) {
        val route = InsurancePolicyTaskListScreenRoute(policyId)
        // launchSingleTop stops a repeated tap from stacking a second copy when this destination
        // is already on top.
        navController.navigate(route) {
            launchSingleTop = true
        }
    }

    composable<SelectPolicyRoute> {
        activity.setTitle(StringIds.selectPolicyTitle)

        val selectPolicyViewModel: SelectPolicyViewModel by activity.viewModels()
        selectPolicyScreen(viewModel = selectPolicyViewModel) { navigateUp(navController) }

        // Both back paths end in navigateUp: the screen's own callback, and the system back passed
        // through the view model.
        BackHandler {
            handleBackSelect(onBack = { navigateUp(navController) }, viewModel = selectPolicyViewModel)
        }
    }
}

private fun navigateUp(navController: NavController) {
    navController.navigateUp()
}

private fun handleBackSelect(viewModel: SelectPolicyViewModel, onBack: () -> Unit) {
    viewModel.handleEvent(SelectPolicyEvent.BackEvent(onBack))
}

private fun navigateToPolicyCard(
    navController: NavController,
    policyNumber: String,
    type: CardItem.Type?
) {
    // The card type is passed as its enum name string, and a null type stays null. For example, a
    // type named FRONT becomes cardType "FRONT".
    navController.navigate(PolicyCardRoute(policyNumber = policyNumber, cardType = type?.name)) { launchSingleTop = true }
}

private fun navigateToAutoPolicy(navController: NavController, policyNumber: String) {
    navController.navigate(AutoPolicyRoute(policyNumber)) { launchSingleTop = true }
}

private fun navigateToClaims(navController: NavController) {
    navController.navigate(PaymentPayBillRoute) { launchSingleTop = true }
}

private fun navigateToClaimsHistory(navController: NavController) {
    navController.navigate(ClaimsHistoryRoute) { launchSingleTop = true }
}
