package com.jalrazo.calif.account.ui.login.v2

import androidx.activity.compose.BackHandler
import androidx.activity.viewModels
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.valritra.account.ui.create.AccountActivity
import unnamed.CredentialRecoveryRoute
import unnamed.HostActivity
import unnamed.RequestOneTimePinRoute
import unnamed.StringResources4

/**
 * Registers the credential recovery and the one-time PIN request destinations. Source form of the
 * compiler-lowered LoginV2NavGraphKt.kt.
 */
fun NavGraphBuilder.addLoginV2Routes(
    navController: NavHostController,
    activity: HostActivity,
    onWebView: (WebOption) -> Unit,
) {
    composable<CredentialRecoveryRoute> {
        activity.setTitle(StringResources4.login_update)

        // The viewmodel is scoped to the activity's ViewModelStore, so it lasts as long as the
        // activity rather than this destination.
        val viewModel by activity.viewModels<CredentialRecoveryViewModel>()

        // Back here finishes the whole activity. The screen and the back event get the same
        // lambda, so both exits behave the same.
        val onBack = { activity.finish() }

        // A missing ARGS_ZIP_CODE extra becomes an empty string, never null.
        CredentialRecoveryScreen(
            viewModel = viewModel,
            zipCode = activity.intent.getStringExtra("ARGS_ZIP_CODE") ?: "",
            onAccountLookup = { zipCode, clubCode, memberId ->
                AccountActivity.start(activity, zipCode, clubCode.orEmpty(), memberId)
            },
            onOneTimePin = {
                navController.navigate(RequestOneTimePinRoute) { // Route to request a PIN
                    launchSingleTop = true
                }
            },
            onWebView = onWebView,
            onBack = onBack,
        )

        // Back is passed to the view model as an event that carries onBack, not called directly.
        BackHandler {
            viewModel.obtainEvent(
                event = CredentialRecoveryEvent.BackEvent(
                    onBack = onBack,
                ),
            )
        }
    }

    composable<RequestOneTimePinRoute> {
        activity.setTitle(StringResources4.login_request_otp)

        val viewModel by activity.viewModels<RequestOneTimePinViewModel>()

        // The screen's back and the back event both use this, so both run the same navController
        // call and neither finishes the activity.
        val onPopBack: () -> Unit = { navController.popBackStack() }

        RequestOneTimePinScreen(
            viewModel = viewModel,
            onWebView = onWebView,
            onBack = onPopBack,
        )

        BackHandler {
            viewModel.onEvent(
                event = LoginEvent.BackEvent(
                    onBack = onPopBack,
                ),
            )
        }
    }
}
