/*
 * Registers the lookup and create destinations on a NavGraphBuilder. On lookup, login either
 * returns a result or launches LoginActivity, depending on the launch flag. Account creation
 * navigates to CreateRoute with the lookup inputs as route arguments. On both screens,
 * ButtonSurface clicks send a back event through the view model, carrying that screen's onBack. On
 * lookup, onBack finishes the activity; on create, it pops back to lookup.
 */
package com.valritra.account.ui.create

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.jalrazo.calif.account.ui.login.LoginActivity
import unnamed.AccountLookupRoute
import unnamed.ButtonSurface
import unnamed.CreateRoute
import unnamed.HostActivity
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import unnamed.StringResources
import unnamed.WebViewInfo
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import unnamed.account_create_page_title
import unnamed.account_lookup_page_title
import com.jalrazo.calif.account.ui.create.AccountLookupViewModel
import com.jalrazo.calif.account.ui.create.CreateAccountViewModel

fun NavGraphBuilder.addAccountGraph(
    navController: NavController,
    activity: HostActivity,
    onWebView: (WebViewInfo) -> Unit
) {

    composable<AccountLookupRoute> {
        activity.setTitle(StringResources.account_lookup_page_title)
        // Scoped to the activity, so one instance lasts across navigation rather than one per back
        // stack entry.
        val viewModel: AccountLookupViewModel by activity.viewModels()
        val onBack: () -> Unit = { activity.finish() }
        AccountLookupScreen(
            viewModel = viewModel,
            onLogin = { zipCode, clubCode ->
                // When launched for a result, report the existing account back instead of opening login
                if (activity.intent.getBooleanExtra("is_launch_for_result", false)) {
                    // The caller learns the account already exists through the arg_account_exists
                    // extra.
                    activity.setResult(
                        Activity.RESULT_OK,
                        Intent().putExtra("arg_account_exists", true)
                    )
                    activity.finish()
                } else {
                    LoginActivity.launch(activity, zipCode, clubCode, true, null, true)
                }
            },
            onAccountCreate = { membershipNumber, zipCode, clubCode ->
                navController.navigate(CreateRoute(membershipNumber, zipCode, clubCode)) {
                    // Prevents a second CreateRoute copy from stacking if submit fires again while
                    // it is already on top.
                    launchSingleTop = true
                }
            },
            onWebView = onWebView,
            onBack = onBack
        )
        // Back goes through the view model instead of calling onBack directly.
        ButtonSurface(
            onButtonClick = {
                viewModel.onEvent(
                    AccountEvent.BackEvent(onBack)
                )
            }
        )
    }

    composable<CreateRoute> { navBackStackEntry ->
        activity.setTitle(StringResources.account_create_page_title)

        val viewModel: CreateAccountViewModel by activity.viewModels()
        // Decodes membershipNumber, zipCode and clubCode from this entry's arguments.
        val route = navBackStackEntry.toRoute<CreateRoute>()
        // Returns to the lookup screen rather than finishing the activity.
        val onBack: () -> Unit = { navController.popBackStack() }

        CreateAccountContent(
            viewModel = viewModel,
            membershipNumber = route.membershipNumber,
            zipCode = route.zipCode,
            clubCode = route.clubCode,
            onLogin = { zipCode, clubCode, prefillValue ->
                LoginActivity.launch(activity, zipCode, clubCode, false, prefillValue, true)
            },
            onBack = onBack
        )
        ButtonSurface(
            onButtonClick = {
                viewModel.onEvent(
                    CreateEvent.BackEvent(onBack)
                )
            }
        )
    }
}
