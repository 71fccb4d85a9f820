package com.jalrazo.calif.insurance.ui.payment.checkout

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import com.jalrazo.calif.insurance.domain.model.error.ProcessPaymentException
import unnamed.HostActivity
import unnamed.IntentLauncher
import unnamed.LoginRoute
import unnamed.NavigationHelper
import unnamed.PolicyItemNavigator
import unnamed.WebViewRequest

/**
 * View and manage bill as ViewAndManageBillActivity's content (written from the activity's call):
 * the bill screen, whose steps open the checkout activities with the bill it loaded, as pay bill's
 * do; the membership link opens the main screen's membership section, the policy link the policy's
 * details page, web pages go through [navigationHelper]. The bill screen navigates no destination of
 * [navController]; back finishes the activity.
 */
@Composable
fun ViewAndManageBillRoute(
    viewModel: ViewAndManageBillViewModel,
    navigationHelper: NavigationHelper,
    navController: NavController,
    insurancePolicyTasksFeatureProvider: PolicyItemNavigator,
) {
    val activity = LocalContext.current as HostActivity
    val product = { viewModel.productDetails.value!! }
    val checkout = { viewModel.getBillingState().value!! }
    CheckoutScreen(
        viewModel = viewModel,
        onPaymentConfirmation = { PaymentConfirmationActivity.launch(activity, product(), checkout()) },
        onPaymentErrorEditPaymentMethod = {
            PaymentMethodDetailsActivity.launch(activity, product(), checkout(), ProcessPaymentException.Reason.valueOf(it))
        },
        onPaymentError = { PaymentErrorActivity.launch(activity, product(), checkout(), it.toBoolean()) },
        onAddNewPaymentMethodType = { PaymentMethodDetailsActivity.launch(activity, product(), checkout()) },
        onPayBill = { PayBillActivity.startWithProductDetails(activity, product(), checkout()) },
        onEnrollInAutoPay = { EnrollInAutoPayActivity.start(activity, product(), checkout()) },
        onMembership = { navigationHelper.navigateTo(activity, LoginRoute.Membership) },
        onAutoPolicyDetails = {
            product().policyInfo?.let { insurancePolicyTasksFeatureProvider.openPolicyDetails(activity, it) }
        },
        onWebView = { navigationHelper.openWebView(activity, WebViewRequest(url = it)) },
        onBack = { activity.finish() },
    )
}
