/*
 * Registers the payment checkout destinations on a NavGraphBuilder, one composable per typed
 * route. Each destination sets the activity title, takes its view model from the host activity and
 * renders a screen wired to navigation lambdas. Data from the screens arrives here as text. A
 * refusal reason's name is written into PaymentNewMethod and parsed back with valueOf on that
 * destination. A delete flag is parsed with toBoolean into PaymentErrorRoute. Every destination
 * sends system back through an event to its view model, carrying the lambda that performs the pop,
 * instead of popping directly.
 */
@file:JvmName("PaymentCheckoutNavGraphKt")

package com.jalrazo.calif.insurance.ui.payment.checkout

import androidx.activity.compose.BackHandler
import androidx.activity.viewModels
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.jalrazo.calif.insurance.domain.model.error.ProcessPaymentException
import com.jalrazo.calif.insurance.ui.payment.checkout.CheckoutScreen
// The one-page checkout of an overdue bill exists nowhere; the bill screen stands for it.
import com.jalrazo.calif.insurance.ui.payment.checkout.CheckoutScreen as OnePageCheckoutScreens
import unnamed.AutoPolicyRoute
import unnamed.ClaimsHistoryRoute
import unnamed.HomeRoute
import unnamed.HostActivity
// The membership bill's "View membership" link opens the membership landing, where its autopay is managed.
import unnamed.LoginRoute.Membership as ManageAutoPayRoute
import unnamed.PaymentConfirmationRoute
import unnamed.PaymentEnrollInAutoPayRoute
import unnamed.PaymentErrorRoute
import unnamed.PaymentNewMethod
import unnamed.PaymentNewMethodTypeRoute
import unnamed.PaymentPayBillRoute
import unnamed.PaymentStrings
import unnamed.StringIds
import unnamed.WebViewRequest

/**
 * The built form of the payment checkout graph (the original waits whole at the same path in
 * src/pending): view and manage bill, autopay enrolment, pay bill, payment confirmation, payment
 * error and the new payment method (its type, then its details), with their calls in the forms the
 * screens are written in. Every view model is
 * taken from the host activity, so its state is shared by all destinations and survives leaving
 * and re-entering a screen. onPhoneNumber and onWebView are passed through to the screens unchanged.
 */
fun NavGraphBuilder.addPaymentCheckoutGraph(
    navController: NavController,
    activity: HostActivity,
    onPhoneNumber: (String) -> Unit,
    onWebView: (WebViewRequest) -> Unit
) {
    // This destination resolves its title with stringResource, which only works inside
    // composition, and assigns the string to title on each recomposition. The other destinations
    // pass a resource id to setTitle instead.
    composable<ClaimsHistoryRoute> {
        activity.title = stringResource(PaymentStrings.viewAndManageBillTitle)
        val viewAndManageBillViewModel by activity.viewModels<ViewAndManageBillViewModel>()
        // collectAsState with no initial value reads the StateFlow's current value at once. Any
        // later change to isOverDuePayment recomposes this destination and re-evaluates the branch
        // below.
        val isOverDuePayment by viewAndManageBillViewModel.isOverDuePayment.collectAsState()
        // popUpTo(HomeRoute) keeps Home but removes every entry above it before confirmation is
        // pushed, so back from confirmation cannot re-enter checkout. For example, Home →
        // ClaimsHistory → PayBill becomes Home → PaymentConfirmation.
        val navigateToPaymentConfirmation: () -> Unit = {
            navController.navigate(
                route = PaymentConfirmationRoute,
                builder = {
                    popUpTo(HomeRoute)
                    launchSingleTop = true
                })
        }
        // The error travels in the route as the reason's name and is turned back into the enum by
        // valueOf on the PaymentNewMethod destination.
        val navigateToPlaceOrEditPayment =
            { paymentError: String ->
                navController.navigate(
                    route = PaymentNewMethod(paymentError),
                    builder = { launchSingleTop = true })
            }
        // The screen reports the flag as text, and toBoolean gives true only for "true" in any
        // letter case. Any other text opens the error screen with false.
        val navigateToPaymentError = { isDeleteFailed: String ->
            navController.navigate(
                route = PaymentErrorRoute(isDeleteFailed.toBoolean()),
                builder = { launchSingleTop = true })
        }
        // popBackStack returns a Boolean. The explicit () -> Unit type discards it, so the lambda
        // fits the onBack parameters.
        val navigateUp: () -> Unit = {
            navController.popBackStack()
        }
        // Wraps a bare URL into a WebViewRequest, setting only url, so the screen never builds the
        // request type itself.
        val navigateToAcceptableOrDueBill = { url: String -> onWebView(WebViewRequest(url = url)) }
        // OnePageCheckoutScreens is an import alias of CheckoutScreen, so both branches call one
        // composable with the same view model and callbacks.
        if (isOverDuePayment) {
            OnePageCheckoutScreens(
                viewModel = viewAndManageBillViewModel,
                onPaymentConfirmation = navigateToPaymentConfirmation,
                onPaymentErrorEditPaymentMethod = navigateToPlaceOrEditPayment,
                onPaymentError = navigateToPaymentError,
                onAddNewPaymentMethodType = {
                    navController.navigate(
                        route = PaymentNewMethodTypeRoute,
                        builder = { launchSingleTop = true })
                },
                onPayBill = {
                    navController.navigate(
                        route = PaymentPayBillRoute,
                        builder = { launchSingleTop = true })
                },
                onEnrollInAutoPay = {
                    navController.navigate(
                        route = PaymentEnrollInAutoPayRoute,
                        builder = { launchSingleTop = true })
                },
                onMembership = {
                    navController.navigate(
                        route = ManageAutoPayRoute,
                        builder = { launchSingleTop = true })
                },
                onAutoPolicyDetails = { accountNumber: String ->
                    navController.navigate(
                        route = AutoPolicyRoute(accountNumber),
                        builder = { launchSingleTop = true })
                },
                onWebView = navigateToAcceptableOrDueBill,
                onBack = navigateUp
            )

        } else {
            // Every forward callback in this call uses launchSingleTop without popUpTo. The bill
            // screen therefore stays beneath its target, and back returns to it.
            CheckoutScreen(
                viewModel = viewAndManageBillViewModel,
                onPaymentConfirmation = navigateToPaymentConfirmation,
                onPaymentErrorEditPaymentMethod = navigateToPlaceOrEditPayment,
                onPaymentError = navigateToPaymentError,
                onAddNewPaymentMethodType = {
                    navController.navigate(
                        route = PaymentNewMethodTypeRoute,
                        builder = { launchSingleTop = true })
                },
                onPayBill = {
                    navController.navigate(
                        route = PaymentPayBillRoute,
                        builder = { launchSingleTop = true })
                },
                onEnrollInAutoPay = {
                    navController.navigate(
                        route = PaymentEnrollInAutoPayRoute,
                        builder = { launchSingleTop = true })
                },
                onMembership = {
                    navController.navigate(
                        route = ManageAutoPayRoute,
                        builder = { launchSingleTop = true })
                },
                onAutoPolicyDetails = { accountNumber: String ->
                    navController.navigate(
                        route = AutoPolicyRoute(accountNumber),
                        builder = { launchSingleTop = true })
                },
                onWebView = navigateToAcceptableOrDueBill,
                onBack = navigateUp
            )
        }

        // BackHandler intercepts system back only while this destination is composed. The pop
        // happens only if the view model invokes the navigateUp carried in the event.
        BackHandler {
            viewAndManageBillViewModel.onEvent(ViewAndManageBillEvent.BackEvent(navigateUp))
        }
    }
    // Autopay enrolment opens pay bill on top of itself and otherwise pops back to whatever entry
    // opened it.
    composable<PaymentEnrollInAutoPayRoute> {
        activity.setTitle(StringIds.enrollInAutoPayTitle)
        val enrollInAutoPayViewModel by activity.viewModels<EnrollInAutoPayViewModel>()
        val navigateBack: () -> Unit = { navController.popBackStack() }
        // onWebView is forwarded unchanged, so this screen builds its own WebViewRequest, unlike
        // the bill destination, which wraps a URL.
        EnrollInAutoPayScreen(
            viewModel = enrollInAutoPayViewModel,
            onPayBill = { navController.navigate(route = PaymentPayBillRoute, builder = { launchSingleTop = true }) },
            onWebView = onWebView,
            onBack = navigateBack
        )
        // Back is decided by the enrolment view model, which receives navigateBack to run.
        BackHandler {
            enrollInAutoPayViewModel.onEvent(EnrollInAutoPayEvent.BackEvent(navigateBack))
        }
    }
    // Pay bill is reached from the bill screen, autopay enrolment, confirmation, the error screen
    // and saved payment details, and it always opens with launchSingleTop.
    composable<PaymentPayBillRoute> {
        activity.setTitle(PaymentStrings.payBillTitle)
        val payBillViewModel by activity.viewModels<PayBillViewModel>()
        val navigateUp: () -> Unit = {
            navController.popBackStack()
        }
        val navigateToNewMethodType: () -> Unit = {
            navController.navigate(
                route = PaymentNewMethodTypeRoute,
                builder = { launchSingleTop = true })
        }
        // The pay-bill view model reports a refused payment method by the reason's name.
        val navigateToPlaceOrEditPayment = { paymentError: String ->
            navController.navigate(
                route = PaymentNewMethod(paymentError),
                builder = { launchSingleTop = true })
        }
        // ... and a failed payment by whether the stored payment method was deleted.
        val navigateToPaymentError = { isDeleteFailed: String ->
            navController.navigate(
                route = PaymentErrorRoute(isDeleteFailed.toBoolean()),
                builder = { launchSingleTop = true })
        }
        // Confirmation is pushed with the same popUpTo(HomeRoute) rule as on the bill screen, so
        // after a payment the stack is Home then PaymentConfirmation.
        PaymentCheckoutScreen(
            viewModel = payBillViewModel,
            onAddNewPaymentMethodType = navigateToNewMethodType,
            onPaymentConfirmation = {
                navController.navigate(
                    route = PaymentConfirmationRoute,
                    builder = {
                        popUpTo(HomeRoute)
                        launchSingleTop = true
                    })
            },
            onPaymentErrorEditPaymentMethod = navigateToPlaceOrEditPayment,
            onPaymentError = navigateToPaymentError,
            onBack = navigateUp
        )
        // This view model takes events through handleEvent rather than onEvent. The event carries
        // navigateUp for it to run.
        BackHandler {
            payBillViewModel.handleEvent(CheckoutEvent.BackEvent(navigateUp))
        }
    }
    composable<PaymentConfirmationRoute> {
        activity.setTitle(StringIds.paymentConfirmationTitle)
        val paymentConfirmationViewModel by activity.viewModels<PaymentConfirmationViewModel>()
        // Pops back to HomeRoute but keeps it (inclusive = false). Because confirmation was pushed
        // with popUpTo(HomeRoute), this normally removes only the confirmation entry.
        val onReturnToHome: () -> Unit = { navController.popBackStack(route = HomeRoute, inclusive = false) }
        // onPayBill pushes pay bill with popUpTo(ClaimsHistoryRoute), which first removes the
        // entries above a ClaimsHistoryRoute entry when one is on the stack.
        PaymentConfirmationScreen(
            viewModel = paymentConfirmationViewModel,
            onPayBill = {
                navController.navigate(
                    route = PaymentPayBillRoute,
                    builder = {
                        popUpTo(ClaimsHistoryRoute)
                        launchSingleTop = true
                    })
            },
            onPhoneNumber = onPhoneNumber,
            onBack = onReturnToHome
        )
        // The confirmation view model receives onReturnToHome, so back, once run, leads to Home
        // rather than to the previous screen.
        BackHandler {
            paymentConfirmationViewModel.onEvent(PaymentConfirmationEvent.BackEvent(onReturnToHome))
        }
    }
    composable<PaymentErrorRoute> { navBackStackEntry ->
        activity.setTitle(PaymentStrings.payBillTitle)
        // toRoute decodes the serialized arguments of this entry back into a PaymentErrorRoute,
        // giving the isDeleteFailed flag set by the navigating screen.
        val paymentError = navBackStackEntry.toRoute<PaymentErrorRoute>()
        val paymentErrorViewModel by activity.viewModels<PaymentErrorViewModel>()
        // The error entry is popped before navigating, so pay bill replaces it. Back from pay bill
        // then never returns to the error screen. The same order is used for a new payment method.
        val onPayBill: () -> Unit = {
            navController.popBackStack()
            navController.navigate(
                route = PaymentPayBillRoute,
                builder = { launchSingleTop = true })
        }
        // The route's isDeleteFailed flag is passed to the screen as isRetryable.
        PaymentErrorScreen(
            viewModel = paymentErrorViewModel,
            isRetryable = paymentError.isDeleteFailed,
            onAddNewPaymentMethodType = {
                navController.popBackStack()
                navController.navigate(
                    route = PaymentNewMethodTypeRoute,
                    builder = { launchSingleTop = true })
            },
            onPhoneNumber = onPhoneNumber,
            onPayBill = onPayBill
        )
        // Back hands onPayBill to the view model rather than a plain pop. When it runs, the error
        // entry is replaced by pay bill.
        BackHandler {
            paymentErrorViewModel.handleEvent(CheckoutRetryEvent.PayBillBackEvent(onPayBill))
        }
    }
    composable<PaymentNewMethodTypeRoute> {
        activity.setTitle(StringIds.paymentMethodTitle)
        val paymentMethodViewModel by activity.viewModels<PaymentMethodViewModel>()
        val navigateUp: () -> Unit = { navController.popBackStack() }
        // Details open with errorStatus null, so processPaymentError is null on this path. This
        // navigate call sets no builder options.
        PaymentMethodScreen(
            viewModel = paymentMethodViewModel,
            onPaymentMethodDetails = {
                navController.navigate(route = PaymentNewMethod(null))
            },
            onBack = navigateUp
        )
        // The method-type view model receives navigateUp through handleEvent and decides when to
        // pop.
        BackHandler {
            paymentMethodViewModel.handleEvent(PaymentMethodEvent.BackEvent(navigateUp))
        }
    }
    // errorStatus is null when no error was passed. Otherwise it must be a refusal reason's name,
    // because valueOf throws IllegalArgumentException for any other string.
    composable<PaymentNewMethod> { backStackEntry ->
        activity.setTitle(StringIds.paymentMethodTitle)
        // toRoute rebuilds the PaymentNewMethod arguments. errorStatus is the reason name written
        // by the navigate lambdas above, or null from the method-type screen.
        val paymentNewMethod = backStackEntry.toRoute<PaymentNewMethod>()
        val paymentMethodDetailsViewModel by activity.viewModels<PaymentMethodDetailsViewModel>()
        val navigateUp: () -> Unit = { navController.popBackStack() }
        // onPayBill uses popUpTo(PaymentPayBillRoute) with launchSingleTop. If pay bill is on the
        // stack, the entries above it are removed and that pay bill entry is reused, so PayBill →
        // NewMethodType → NewMethod becomes PayBill.
        PaymentMethodDetailsContent(
            viewModel = paymentMethodDetailsViewModel,
            processPaymentError = paymentNewMethod.errorStatus?.let {
                // A name produced by a Reason constant's name maps back to that same constant, and
                // ?.let passes null through untouched.
                ProcessPaymentException.Reason.valueOf(
                    it
                )
            },
            onPayBill = {
                navController.navigate(
                    route = PaymentPayBillRoute,
                    builder = {
                        popUpTo(PaymentPayBillRoute)
                        launchSingleTop = true
                    })
            },
            onBack = navigateUp
        )
        // The details view model gets navigateUp through onEvent and runs it when back is allowed.
        BackHandler {
            paymentMethodDetailsViewModel.onEvent(PaymentMethodDetailsEvent.BackEvent(navigateUp))

        }
    }
}
