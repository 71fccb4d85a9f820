/*
 * Registers the insurance section of the app's navigation graph as six typed destinations: the
 * policies list, which can also be opened by deep link, a policy's task list, home policy details,
 * auto policy details, auto coverage and policy selection. Each destination sets the activity
 * title, takes its view model from the activity, copies the route's policy number or vehicle id
 * into it or into the screen, and wires the screen's callbacks to the private navigation helpers
 * at the end. System back on most screens is handed to the view model as an event carrying the
 * up-navigation, not popped directly.
 */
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
import com.jalrazo.calif.insurance.ui.policy.auto.AutoPolicyCoverageEvent
import com.jalrazo.calif.insurance.ui.policy.auto.AutoPolicyCoverageViewModel
import com.jalrazo.calif.insurance.ui.policy.auto.AutoPolicyEvent
import com.jalrazo.calif.insurance.ui.policy.auto.AutoPolicyViewModel
import com.jalrazo.calif.insurance.ui.policy.auto.AutoPolicyRoute as autoPolicyRoute
import com.jalrazo.calif.insurance.ui.policy.auto.PolicyCoverageScreen as policyCoverageScreen
import com.jalrazo.calif.insurance.ui.policy.claims.SelectPolicyEvent
import com.jalrazo.calif.insurance.ui.policy.claims.SelectPolicyViewModel
import com.jalrazo.calif.insurance.ui.policy.claims.SelectPolicyScreen as selectPolicyScreen
import com.jalrazo.calif.insurance.ui.policy.home.HomeEvent
import com.jalrazo.calif.insurance.ui.policy.home.HomePolicyViewModel
import com.jalrazo.calif.insurance.ui.policy.home.homePolicyScreen
import com.jalrazo.calif.insurance.ui.policy.list.PoliciesListScreen
import com.jalrazo.calif.insurance.ui.policy.list.PoliciesListViewModel
import com.jalrazo.calif.insurance.ui.policy.list.PolicyEvent
import com.jalrazo.calif.insurance.ui.policy.list.PolicyTaskListScreen
import com.jalrazo.calif.insurance.ui.policy.list.PolicyTaskListViewModel
// The Insurance 3.0 task list is the written PolicyTaskListScreen (summary card, quick actions).
import com.jalrazo.calif.insurance.ui.policy.list.PolicyTaskListScreen as dispatchPolicyList
import com.common.app.ui.more.MoreMenuViewModel
import unnamed.renderMoreMenuHost as MoreMenuHost

fun NavGraphBuilder.addInsuranceNavGraph(
    navController: NavController,
    activity: BaseActivity,
    protectedContentPromptManager: AuthGate,
    bottomBar: @Composable () -> Unit,
    analyticsHelper: AnalyticsTracker,
    feedbackActivityFeatureProvider: FeedbackActivityFeatureProvider,
    onPhoneNumber: (String) -> Unit,
    onWebView: (WebViewRequest) -> Unit
) {
    // Local so the list destination and any later caller share one way of opening a task list.
    // With launchSingleTop, a task list already on top of the stack is reused rather than stacked
    // a second time.
    fun openPolicyTaskList(navController: NavController, policyId: String) {
        val route = InsurancePolicyTaskListScreenRoute(policyId)
        navController.navigate(route) {
            launchSingleTop = true
        }
    }

    // The deep link lets a URI under the insurance base path open this destination, with the
    // route's fields filled from the link.
    composable<InsuranceRoute>(
        deepLinks = listOf(navDeepLink<InsuranceRoute>(basePath = DeepLinkPath.Insurance.path))
    ) {
        activity.setTitle(StringIds.insuranceTitle)

        // Activity-scoped view models live as long as the activity, so leaving and re-entering
        // this destination finds the same instances and their state.
        val viewModel: MoreMenuViewModel by activity.viewModels()
        val policiesListViewModel: PoliciesListViewModel by activity.viewModels()
        // Collected as Compose state so a change in the flag recomposes this destination and
        // restarts the effect below.
        val isInsuranceEnabled = policiesListViewModel.insurance3State.collectAsState()

        MoreMenuHost(
            navController,
            viewModel,
            openDrawerTrackingEvent = ClickEvent(
                "my account", "my insurance policies",
                "menu", "insurance"
            ),
            analyticsHelper,
            feedbackActivityFeatureProvider,
            onWebView,
            content = { onBack ->
                LaunchedEffect(isInsuranceEnabled.value) {
                    // The comparison to false holds only for false itself, so any other value
                    // leaves the list on screen. The effect is keyed on the value and runs again
                    // each time it changes.
                    if (isInsuranceEnabled.value == false) {
                        onBack()
                    }
                }

                PoliciesListScreen(
                    bottomBar,
                    policiesListViewModel,
                    openDrawer = onBack,
                    onPolicyTaskList = { policyNumber ->
                        openPolicyTaskList(navController, policyNumber)
                    },
                    onSelectClaim = { navController.navigate(SelectPolicyRoute) { launchSingleTop = true } },
                    onPhoneNumber = onPhoneNumber,
                    onWebView = onWebView
                )
            },
        )
    }

    // The route carries the policy number chosen on the list; it is read back here with toRoute.
    composable<InsurancePolicyTaskListScreenRoute> { backStackEntry ->
        activity.setTitle(StringIds.policyTaskListTitle)
        val route: InsurancePolicyTaskListScreenRoute = backStackEntry.toRoute()

        val viewModel: PolicyTaskListViewModel by activity.viewModels()
        val isInsurance3Enabled = viewModel.isInsurance3Enabled.collectAsState()
        // The view model is shared by every entry of this destination, so the route's policy
        // number is written into it each time this block composes.
        viewModel.setPolicyNumber(route.policyNumber)

        // A null card type is passed through and becomes a null cardType in the card route.
        val openPolicyCard = { policyNumber: String, type: CardItem.Type? ->
            navigateToPolicyCard(navController, policyNumber, type)
        }
        // A home policy's details are the home policy screen, any other policy's the auto policy screen.
        val openPolicyDetails = { policyNumber: String ->
            if (viewModel.policyItem?.policyType == PolicyType.HOME) navController.navigate(InsurancePolicyDetailsHome(policyNumber)) { launchSingleTop = true }
            else navigateToAutoPolicy(navController, policyNumber)
        }

        // Chooses between the two task-list calls by the collected flag. Both receive the same
        // view model and the same callbacks.
        if (isInsurance3Enabled.value) {
            dispatchPolicyList(
                bottomBar = bottomBar,
                viewModel = viewModel,
                onAutoPolicyDetails = { policyNumber: String ->
                    openPolicyDetails(policyNumber)
                },
                onMyCards = openPolicyCard,
                onNativePayBill = { navigateToClaims(navController) },
                onNativeViewAndManageBill = { navigateToClaimsHistory(navController) },
                onPhoneNumber = onPhoneNumber,
                onWebView = onWebView,
                onBack = { navigateUp(navController) },
            )
        } else {
            PolicyTaskListScreen(
                bottomBar = bottomBar,
                viewModel = viewModel,
                onAutoPolicyDetails = { policyNumber: String ->
                    openPolicyDetails(policyNumber)
                },
                onMyCards = openPolicyCard,
                onNativePayBill = { navigateToClaims(navController) },
                onNativeViewAndManageBill = { navigateToClaimsHistory(navController) },
                onPhoneNumber = onPhoneNumber,
                onWebView = onWebView,
                onBack = { navigateUp(navController) },
            )
        }
        // Intercepts system back while this destination is shown. The up-navigation goes to the
        // view model wrapped in an event, so the view model decides when it runs.
        BackHandler {
            handleBack(viewModel = viewModel) { navigateUp(navController) }
        }
    }

    composable<InsurancePolicyDetailsHome> { backStackEntry ->
        activity.setTitle(StringIds.homePolicyTitle)
        val homeViewModel: HomePolicyViewModel by activity.viewModels()
        val route: InsurancePolicyDetailsHome = backStackEntry.toRoute()
        // As with the task list, the shared home view model is told which policy to show on each
        // composition of this destination.
        homeViewModel.policyNumber = route.policyNumber
        homePolicyScreen(
            viewModel = homeViewModel,
            protectedContentPromptManager = protectedContentPromptManager,
            onNativePayBill = { navigateToClaims(navController) },
            onNativeViewAndManageBill = { navigateToClaimsHistory(navController) },
            onPhoneNumber = onPhoneNumber,
            onBack = { navigateUp(navController) },
            )
        BackHandler {
            handleBackHome(onBack = { navigateUp(navController) }, viewModel = homeViewModel)
        }
    }

    composable<AutoPolicyRoute> { backStackEntry ->
        activity.setTitle(StringIds.autoPolicyTitle)
        val autoPolicyViewModel: AutoPolicyViewModel by activity.viewModels()
        val route: AutoPolicyRoute = backStackEntry.toRoute()
        // The auto view model is shared across entries, so the policy id from the route is set on
        // every composition.
        autoPolicyViewModel.setPolicyId(route.policyNumber)

        autoPolicyRoute(
            viewModel = autoPolicyViewModel,
            protectedContentPromptManager = protectedContentPromptManager,
            onNativePayBill = { navigateToClaims(navController) },
            onNativeViewAndManageBill = { navigateToClaimsHistory(navController) },
            onAutoCoverage = { policyNumber, vehicleId ->
                navController.navigate(
                    AutoPolicyCoverageRoute(policyNumber, vehicleId)
                )
            },
            onMyCards = { policyNumber, type ->
                navigateToPolicyCard(navController, policyNumber, type)
            },
            onBack = { navigateUp(navController) }
        )
        BackHandler {
            handleBackAuto(onBack = { navigateUp(navController) }, viewModel = autoPolicyViewModel)
        }
    }

    composable<AutoPolicyCoverageRoute> { backStackEntry ->
        activity.setTitle(StringIds.autoPolicyCoverageTitle)
        val route: AutoPolicyCoverageRoute = backStackEntry.toRoute()

        val autoPolicyCoverageViewModel: AutoPolicyCoverageViewModel by activity.viewModels()
        // Unlike the other detail screens, the coverage screen gets the policy number and vehicle
        // id as parameters instead of having them set on its view model.
        policyCoverageScreen(
            viewModel = autoPolicyCoverageViewModel,
            policyNumber = route.policyNumber,
            vehicleId = route.vehicleId,
            protectedContentPromptManager = protectedContentPromptManager,
            onPhoneNumber = onPhoneNumber,
            onBack = { navigateUp(navController) }
        )

        BackHandler {
            handleBackCoverage(onBack = { navigateUp(navController) }, viewModel = autoPolicyCoverageViewModel)
        }
    }

    composable<SelectPolicyRoute> {
        activity.setTitle(StringIds.selectPolicyTitle)

        val selectPolicyViewModel: SelectPolicyViewModel by activity.viewModels()
        // The trailing lambda is the screen's way out and only navigates up.
        selectPolicyScreen(viewModel = selectPolicyViewModel) { navigateUp(navController) }

        BackHandler {
            handleBackSelect(onBack = { navigateUp(navController) }, viewModel = selectPolicyViewModel)
        }
    }
}

private fun navigateUp(navController: NavController) {
    // Pops the current entry. navigateUp's Boolean result, false when nothing could be popped, is
    // ignored.
    navController.navigateUp()
}

private fun handleBack(viewModel: PolicyTaskListViewModel, onBack: () -> Unit) {
    // Wraps the up-navigation in the task-list view model's Retry event, so calling back out is
    // left to the view model.
    viewModel.handleEvent(PolicyEvent.Retry(onBack))
}

private fun handleBackHome(viewModel: HomePolicyViewModel, onBack: () -> Unit) {
    // Same pattern for the home screen: the back action is carried inside HomeEvent.BackEvent.
    viewModel.handleEvent(HomeEvent.BackEvent(onBack))
}

private fun handleBackAuto(viewModel: AutoPolicyViewModel, onBack: () -> Unit) {
    // The auto view model takes events through onEvent, not handleEvent; the back action travels
    // inside AutoPolicyEvent.BackEvent.
    viewModel.onEvent(AutoPolicyEvent.BackEvent(onBack))
}

private fun handleBackCoverage(viewModel: AutoPolicyCoverageViewModel, onBack: () -> Unit) {
    // The coverage view model gets the back action wrapped in its Callback event.
    viewModel.handleEvent(AutoPolicyCoverageEvent.Callback(onBack))
}

private fun handleBackSelect(viewModel: SelectPolicyViewModel, onBack: () -> Unit) {
    // Policy selection passes back through SelectPolicyEvent.BackEvent in the same way.
    viewModel.handleEvent(SelectPolicyEvent.BackEvent(onBack))
}

private fun navigateToPolicyCard(
    navController: NavController,
    policyNumber: String,
    type: CardItem.Type?
) {
    // The card type goes into the route as the enum constant's name string, or null when no type
    // was given.
    navController.navigate(PolicyCardRoute(policyNumber = policyNumber, cardType = type?.name)) { launchSingleTop = true }
}

private fun navigateToAutoPolicy(navController: NavController, policyNumber: String) {
    // Single-top, so opening details for a policy while its details are already on top does not
    // stack another auto screen.
    navController.navigate(AutoPolicyRoute(policyNumber)) { launchSingleTop = true }
}

private fun navigateToClaims(navController: NavController) {
    // Opens the pay-bill destination, reusing it if it is already on top. The pay-bill callback on
    // each detail screen leads here.
    navController.navigate(PaymentPayBillRoute) { launchSingleTop = true }
}

private fun navigateToClaimsHistory(navController: NavController) {
    // Opens claims history single-top; every "view and manage bill" callback in this graph leads
    // here.
    navController.navigate(ClaimsHistoryRoute) { launchSingleTop = true }
}
