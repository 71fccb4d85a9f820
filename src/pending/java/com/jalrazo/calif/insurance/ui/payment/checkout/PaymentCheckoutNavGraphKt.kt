/*
 * Builds the payment checkout navigation graph: each typed route gets a composable that sets the
 * activity title, takes its view model from the host activity and renders a screen with navigation
 * lambdas. Because view models come from activity.viewModels, one instance per type lives with the
 * activity and is reused whenever a destination is revisited. Screen callbacks are typed, a
 * PaymentError for a refused method and a Boolean for a failed delete. The enum travels in the
 * PaymentNewMethod route as its name and is rebuilt with valueOf on that destination. Each
 * destination sends system back to its view model as an event holding the pop lambda.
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
import unnamed.AutoPolicyRoute
import unnamed.ClaimsHistoryRoute
import unnamed.HomeRoute
import unnamed.HostActivity
import unnamed.ManageAutoPayRoute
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
 * Adds seven destinations to the receiver. onPhoneNumber and onWebView are handed to screens
 * rather than handled here.
 */
fun NavGraphBuilder.addPaymentCheckoutGraph(
    navController: NavController,
    activity: HostActivity,
    onPhoneNumber: (String) -> Unit,
    onWebView: (WebViewRequest) -> Unit
) {
    composable<ClaimsHistoryRoute> {
        // stringResource resolves the title during composition, and the string is assigned to
        // title on each recomposition.
        activity.title = stringResource(PaymentStrings.viewAndManageBillTitle)
        val viewAndManageBillViewModel by activity.viewModels<ViewAndManageBillViewModel>()
        // collectAsState reads the StateFlow's current value immediately, and any change
        // recomposes this destination and re-runs the branch.
        val isOverDuePayment by viewAndManageBillViewModel.isOverDuePayment.collectAsState()
        // After a payment, popUpTo(HomeRoute) leaves Home → PaymentConfirmation, so back cannot
        // reach the checkout entries.
        val navigateToPaymentConfirmation: () -> Unit = {
            navController.navigate(
                route = PaymentConfirmationRoute,
                builder = {
                    popUpTo(HomeRoute)
                    launchSingleTop = true
                })
        }
        // The route carries text, so the enum constant is stored by name. For example, a constant
        // named X is stored as "X", and the PaymentNewMethod destination turns it back into X with
        // PaymentError.valueOf.
        val navigateToPlaceOrEditPayment =
            { paymentError: ProcessPaymentException.PaymentError ->
                navController.navigate(
                    route = PaymentNewMethod(paymentError.name),
                    builder = { launchSingleTop = true })
            }
        // The Boolean goes into the route as is, with no parsing.
        val navigateToPaymentError = { isDeleteFailed: Boolean ->
            navController.navigate(
                route = PaymentErrorRoute(isDeleteFailed),
                builder = { launchSingleTop = true })
        }
        // The Boolean result of popBackStack is dropped by the () -> Unit type.
        val navigateUp: () -> Unit = {
            navController.popBackStack()
        }
        if (isOverDuePayment) {
            // navigateToAcceptableOrDueBill receives onWebView unchanged, so the screen builds the
            // WebViewRequest itself.
            OnePageCheckoutScreens(
                viewAndManageBillViewModel = viewAndManageBillViewModel,
                navigateToPaymentConfirmation = navigateToPaymentConfirmation,
                navigateToPlaceOrEditPayment = navigateToPlaceOrEditPayment,
                navigateToPaymentError = navigateToPaymentError,
                navigateToNewMethodType = {
                    navController.navigate(
                        route = PaymentNewMethodTypeRoute,
                        builder = { launchSingleTop = true })
                },
                navigateToDeletePaymentMethod = {
                    navController.navigate(
                        route = PaymentPayBillRoute,
                        builder = { launchSingleTop = true })
                },
                navigateToCreateAutoPay = {
                    navController.navigate(
                        route = PaymentEnrollInAutoPayRoute,
                        builder = { launchSingleTop = true })
                },
                navigateToManageAutoPay = {
                    navController.navigate(
                        route = ManageAutoPayRoute,
                        builder = { launchSingleTop = true })
                },
                onEnrollInAutoPayForBalance = { accountNumber: String ->
                    navController.navigate(
                        route = AutoPolicyRoute(accountNumber),
                        builder = { launchSingleTop = true })
                },
                navigateToAcceptableOrDueBill = onWebView,
                navigateUp = navigateUp
            )

        } else {
            // Each forward callback uses launchSingleTop without popUpTo, so the bill screen stays
            // beneath its target. The account-number callback puts that number into
            // AutoPolicyRoute.
            CheckoutScreen(
                viewAndManageBillViewModel = viewAndManageBillViewModel,
                navigateToPaymentConfirmation = navigateToPaymentConfirmation,
                navigateToPlaceOrEditPayment = navigateToPlaceOrEditPayment,
                navigateToPaymentError = navigateToPaymentError,
                navigateToNewMethodType = {
                    navController.navigate(
                        route = PaymentNewMethodTypeRoute,
                        builder = { launchSingleTop = true })
                },
                navigateToDeletePaymentMethod = {
                    navController.navigate(
                        route = PaymentPayBillRoute,
                        builder = { launchSingleTop = true })
                },
                navigateToCreateAutoPay = {
                    navController.navigate(
                        route = PaymentEnrollInAutoPayRoute,
                        builder = { launchSingleTop = true })
                },
                navigateToManageAutoPay = {
                    navController.navigate(
                        route = ManageAutoPayRoute,
                        builder = { launchSingleTop = true })
                },
                onEnrollInAutoPayForBalance = { accountNumber: String ->
                    navController.navigate(
                        route = AutoPolicyRoute(accountNumber),
                        builder = { launchSingleTop = true })
                },
                navigateToAcceptableOrDueBill = onWebView,
                navigateUp = navigateUp
            )
        }

        // Back is routed through the view model, which runs navigateUp only if it invokes the
        // lambda in the event.
        BackHandler {
            viewAndManageBillViewModel.onEvent(ViewAndManageBillEvent.BackEvent(navigateUp))
        }
    }
    composable<PaymentEnrollInAutoPayRoute> {
        activity.setTitle(StringIds.enrollInAutoPayTitle)
        val enrollInAutoPayViewModel by activity.viewModels<EnrollInAutoPayViewModel>()
        val navigateBack: () -> Unit = { navController.popBackStack() }
        // Pay bill is pushed above enrolment with launchSingleTop, and back from pay bill returns
        // here.
        EnrollInAutoPayScreen(
            enrollInAutoPayViewModel = enrollInAutoPayViewModel,
            navigateToPayBill = { navController.navigate(route = PaymentPayBillRoute, builder = { launchSingleTop = true }) },
            onWebView = onWebView,
            navigateBack = navigateBack
        )
        // The enrolment view model receives navigateBack and decides when to pop.
        BackHandler {
            enrollInAutoPayViewModel.onEvent(EnrollInAutoPayEvent.BackEvent(navigateBack))
        }
    }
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
        // Stores the refusal reason by name for PaymentNewMethod, which turns it back into the
        // enum.
        val navigateToPlaceOrEditPayment = { paymentError: ProcessPaymentException.PaymentError ->
            navController.navigate(
                route = PaymentNewMethod(paymentError.name),
                builder = { launchSingleTop = true })
        }
        val navigateToPaymentError = { isDeleteFailed: Boolean ->
            navController.navigate(
                route = PaymentErrorRoute(isDeleteFailed),
                builder = { launchSingleTop = true })
        }
        // Confirmation is pushed with popUpTo(HomeRoute), which leaves Home → PaymentConfirmation
        // after a successful payment.
        paymentCheckoutScreen(
            payBillViewModel = payBillViewModel,
            onNewPaymentMethod = navigateToNewMethodType,
            onPaymentConfirmed = {
                navController.navigate(
                    route = PaymentConfirmationRoute,
                    builder = {
                        popUpTo(HomeRoute)
                        launchSingleTop = true
                    })
            },
            onEditPayment = navigateToPlaceOrEditPayment,
            onFailedPayment = navigateToPaymentError,
            navigateUp = navigateUp
        )
        // The pay-bill view model takes events through handleEvent and receives navigateUp to run.
        BackHandler {
            payBillViewModel.handleEvent(CheckoutEvent.BackEvent(navigateUp))
        }
    }
    composable<PaymentConfirmationRoute> {
        activity.setTitle(StringIds.paymentConfirmationTitle)
        val paymentConfirmationViewModel by activity.viewModels<PaymentConfirmationViewModel>()
        // inclusive = false keeps Home on the stack, so this returns to Home rather than leaving
        // it.
        val onReturnToHome: () -> Unit = { navController.popBackStack(route = HomeRoute, inclusive = false) }
        // onReturnToPayments first removes the entries above a ClaimsHistoryRoute entry, if one is
        // on the stack, then pushes pay bill.
        PaymentConfirmationScreen(
            paymentConfirmationViewModel = paymentConfirmationViewModel,
            onReturnToPayments = {
                navController.navigate(
                    route = PaymentPayBillRoute,
                    builder = {
                        popUpTo(ClaimsHistoryRoute)
                        launchSingleTop = true
                    })
            },
            navigateToOnCall = onPhoneNumber,
            onReturnToHome = onReturnToHome
        )
        // The confirmation view model receives a CheckoutEvent.BackEvent that holds
        // onReturnToHome.
        BackHandler {
            paymentConfirmationViewModel.onEvent(CheckoutEvent.BackEvent(onReturnToHome))
        }
    }
    composable<PaymentErrorRoute> { navBackStackEntry ->
        activity.setTitle(PaymentStrings.payBillTitle)
        // toRoute decodes this entry's arguments into PaymentErrorRoute to read isDeleteFailed.
        val paymentError = navBackStackEntry.toRoute<PaymentErrorRoute>()
        val paymentErrorViewModel by activity.viewModels<PaymentErrorViewModel>()
        // Popping the error entry before pushing pay bill means Back → PayBill → back skips the
        // error screen. For example, PayBill → Error becomes PayBill → PayBill when the earlier
        // pay bill is not on top.
        val onPayBill: () -> Unit = {
            navController.popBackStack()
            navController.navigate(
                route = PaymentPayBillRoute,
                builder = { launchSingleTop = true })
        }
        // onNewPaymentMethod follows the same pop-then-push order, so method selection replaces
        // the error entry.
        PaymentErrorScreen(
            paymentErrorViewModel = paymentErrorViewModel,
            isDeleteFailed = paymentError.isDeleteFailed,
            onNewPaymentMethod = {
                navController.popBackStack()
                navController.navigate(
                    route = PaymentNewMethodTypeRoute,
                    builder = { launchSingleTop = true })
            },
            onPhoneNumber = onPhoneNumber,
            onPayBill = onPayBill
        )
        // Back hands onPayBill to the view model, so a system back, once run, replaces the error
        // screen with pay bill.
        BackHandler {
            paymentErrorViewModel.onEvent(CheckoutRetryEvent.PayBillBackEvent(onPayBill))
        }
    }
    composable<PaymentNewMethodTypeRoute> {
        activity.setTitle(StringIds.paymentMethodTitle)
        val paymentMethodViewModel by activity.viewModels<PaymentMethodViewModel>()
        val navigateUp: () -> Unit = { navController.popBackStack() }
        // Details open with a null errorStatus and no builder options.
        PaymentMethodScreen(
            paymentMethodViewModel = paymentMethodViewModel,
            onNewPaymentMethod = {
                navController.navigate(route = PaymentNewMethod(null))
            },
            navigateUp = navigateUp
        )
        // The method-type view model gets navigateUp through handleEvent.
        BackHandler {
            paymentMethodViewModel.handleEvent(PaymentMethodEvent.BackEvent(navigateUp))
        }
    }
    composable<PaymentNewMethod> { backStackEntry ->
        activity.setTitle(StringIds.paymentMethodTitle)
        // errorStatus is either a PaymentError name from a navigate lambda or null from method
        // selection.
        val paymentNewMethod = backStackEntry.toRoute<PaymentNewMethod>()
        val paymentMethodDetailsViewModel by activity.viewModels<PaymentMethodDetailsViewModel>()
        val navigateUp: () -> Unit = { navController.popBackStack() }
        // onSaveComplete uses popUpTo(PaymentPayBillRoute) plus launchSingleTop, so PayBill →
        // NewMethodType → NewMethod collapses back to the existing pay bill entry.
        PaymentMethodDetailsContent(
            paymentMethodDetailsViewModel = paymentMethodDetailsViewModel,
            errorStatus = paymentNewMethod.errorStatus?.let {
                // valueOf accepts only an exact constant name and throws IllegalArgumentException
                // for any other text. ?.let keeps null as null.
                ProcessPaymentException.PaymentError.valueOf(
                    it
                )
            },
            onSaveComplete = {
                navController.navigate(
                    route = PaymentPayBillRoute,
                    builder = {
                        popUpTo(PaymentPayBillRoute)
                        launchSingleTop = true
                    })
            },
            onBackPressed = navigateUp
        )
        // The details view model receives navigateUp and decides whether back leaves the screen.
        BackHandler {
            paymentMethodDetailsViewModel.onEvent(PaymentMethodDetailsEvent.BackEvent(navigateUp))

        }
    }
}
