/*
 * Adds two destinations to the receiver graph, one for CredentialRecoveryRoute and one for
 * RequestOneTimePinRoute, and builds both the same way. Each sets the activity title, gets an
 * activity-scoped view model and renders its screen. It then passes a BackEvent to that view model
 * inside tz.a. The PIN destination is opened from the recovery screen's challenge-PIN callback.
 * Backing out of recovery finishes the activity, while the PIN screen's back calls
 * navController.X.
 */
package com.jalrazo.calif.account.ui.login.v2

import androidx.lifecycle.ViewModelLazy
import com.valritra.account.ui.create.AccountActivity
import unnamed.CredentialRecoveryRoute
import unnamed.RequestOneTimePinRoute
import unnamed.StringResources4
import unnamed.al5
import unnamed.g81
import unnamed.go
import unnamed.h81
import unnamed.rk5
import unnamed.tk5
import unnamed.tz

/**
 * Registers the credential recovery and the one-time PIN request destinations.
 */
fun al5.addLoginV2Routes(
    navController: rk5,
    activity: go,
    onWebView: (WebOption) -> Unit,
) {
    val credentialRecoveryDestination = h81(
        g().d(g81::class.java),
        CredentialRecoveryRoute::class,
        emptyMap(),
    ) {
        activity.setTitle(StringResources4.login_update)

        // The view model comes from the activity's store, so it lives as long as the activity.
        // Returning to this route gets the same instance again.
        val viewModel by ViewModelLazy(
            CredentialRecoveryViewModel::class,
            { activity.viewModelStore },
            { activity.defaultViewModelProviderFactory },
            { activity.defaultViewModelCreationExtras },
        )

        // The screen and the BackEvent below share this one lambda, so both back paths finish the
        // activity.
        val onBack = { activity.finish() }

        CredentialRecoveryScreen(
            viewModel = viewModel,
            zipCode = activity.intent.getStringExtra("ARGS_ZIP_CODE") ?: "",
            openAccountScreen = { zipCode, clubCode, memberId ->
                AccountActivity.launcher.start(
                    activity,
                    zipCode,
                    clubCode,
                    memberId,
                )
            },
            onChallengePINClicked = {
                navController.S(RequestOneTimePinRoute) { // Route to request a PIN
                    g(true)
                }
            },
            onWebView = onWebView,
            onBack = onBack,
        )

        tz.a {
            // Back goes through onEvent with the same onBack the screen uses, so it is not called
            // directly here.
            viewModel.onEvent(
                event = CredentialRecoveryEvent.BackEvent(
                    onBack = onBack,
                ),
            )
        }
    }
    // The list is empty, so this loop never runs and no deep links are attached.
    for (deepLink in emptyList<tk5>()) {
        credentialRecoveryDestination.b(deepLink)
    }
    credentialRecoveryDestination.g(null)
    credentialRecoveryDestination.h(null)
    credentialRecoveryDestination.i(null)
    credentialRecoveryDestination.j(null)
    credentialRecoveryDestination.k(null)
    f(credentialRecoveryDestination)

    val requestOneTimePinDestination = h81(
        g().d(g81::class.java),
        RequestOneTimePinRoute::class,
        emptyMap(),
    ) {
        activity.setTitle(StringResources4.login_request_otp)

        val viewModel by ViewModelLazy(
            RequestOneTimePinViewModel::class,
            { activity.viewModelStore },
            { activity.defaultViewModelProviderFactory },
            { activity.defaultViewModelCreationExtras },
        )

        // A local function is used so that ::onPopBack can go to both the screen and the BackEvent
        // as one shared reference.
        fun onPopBack() {
            navController.X()
        }

        RequestOneTimePinScreen(
            viewModel = viewModel,
            onWebView = onWebView,
            goBack = ::onPopBack,
        )

        tz.a {
            viewModel.onEvent(
                event = LoginEvent.BackEvent(
                    onBack = ::onPopBack,
                ),
            )
        }
    }
    for (deepLink in emptyList<tk5>()) {
        requestOneTimePinDestination.b(deepLink)
    }
    requestOneTimePinDestination.g(null)
    requestOneTimePinDestination.h(null)
    requestOneTimePinDestination.i(null)
    requestOneTimePinDestination.j(null)
    requestOneTimePinDestination.k(null)
    f(requestOneTimePinDestination)
}
