/*
 * Hosts the login flow as a one-route Compose navigation graph and offers a static entry point to
 * start it. launch packs zip code, club code and quick-pay settings into a LoginFeatureModel,
 * saves its JSON in the app's default shared preferences, then starts the surface built from that
 * model. In onCreate, the themed content's only route chooses the quick-pay or regular login
 * screen from the view model's isQuickPay state. Screen callbacks go to companion helpers that
 * open a web view, credential recovery or the club code screen, and back presses go through
 * handleBack.
 */
package com.jalrazo.calif.account.ui.login

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.jalrazo.calif.account.R
import com.jalrazo.calif.account.domain.model.LoginFeatureModel
import com.jalrazo.calif.account.ui.login.v2.CredentialRecoveryActivity
import com.jalrazo.calif.account.ui.zipcode.ClubCodeActivity
import android.content.Intent
import javax.inject.Inject
import unnamed.AppTheme
import dagger.hilt.android.AndroidEntryPoint
import androidx.appcompat.app.AppCompatActivity
import unnamed.LoginSurface
import unnamed.NavigationHelper
import unnamed.PreferenceStore
import unnamed.WebViewRequest as ViewportUtils
import unnamed.WebViewRequest2

/**
 * The generated Hilt_LoginActivity base injects navigationHelper during onCreate, so the field is
 * unset before then.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class LoginActivity : Hilt_LoginActivity() {
    companion object {
        private const val LOGIN_ROUTE = "login"

        fun launch(
            activity: Activity,
            zipCode: String,
            clubCode: String,
            isQuickPay: Boolean,
            quickPayContinueRoute: String?,
            fromQuickPayScreen: Boolean
        ) {
            val model = LoginFeatureModel(
                zipCode,
                clubCode,
                isQuickPay,
                quickPayContinueRoute,
                fromQuickPayScreen
            )

            val destination = LoginSurface.create(model)
            // The login feature is stored before the destination is started.
            PreferenceStore.from(activity.getSharedPreferences("AppDefaultSharedPreferences", Context.MODE_PRIVATE))
                .putLoginFeature(model.toJson2())
            destination.start(activity, null)
        }

        private fun openWebView(activity: LoginActivity, webViewInfo: ViewportUtils) {
            // The cast requires a WebViewRequest2 at runtime, which is what LoginNavHost creates.
            activity.navigationHelper.navigateToWebView(activity, webViewInfo as WebViewRequest2)
        }

        private fun openCredentialRecovery(activity: LoginActivity, s: String?) {
            CredentialRecoveryActivity.start(activity, s)
        }

        private fun openClubCode(activity: LoginActivity) {
            ClubCodeActivity.start(activity)
        }

        private fun handleBack(activity: LoginActivity) {
            val intent = activity.intent
            val extras = intent?.extras
            // When the back button is hidden, back only sends the task to the background.
            if (intent != null && extras != null && extras.containsKey("ARGS_HIDE_BACK_BUTTON")) {
                activity.moveTaskToBack(true)
            } else {
                activity.finish()
            }
        }
    }

    @Inject
    lateinit var navigationHelper: NavigationHelper

    @Composable
    fun LoginNavHost(navController: NavHostController) {
        // A null url reaches the web view request as an empty string.
        val onWebView = { url: String? -> openWebView(this, WebViewRequest2(url = url.orEmpty())) }

        NavHost(navController, startDestination = LOGIN_ROUTE) {
            composable(LOGIN_ROUTE) {
                // The title is set again each time this route composes.
                this@LoginActivity.setTitle(R.string.login__account_number)

                // The viewModels delegate is scoped to the activity, so every recomposition gets
                // the same LoginViewModel.
                val viewModel by this@LoginActivity.viewModels<LoginViewModel>()

                // Collecting as state makes a change of isQuickPay recompose the route and swap
                // the screen shown.
                val isQuickPay by viewModel.isQuickPay.collectAsState()

                val openCredentialRecovery = { s: String? -> openCredentialRecovery(this@LoginActivity, s) }
                val openClubCode = { openClubCode(this@LoginActivity) }

                if (isQuickPay) {
                    QuickPayLoginScreen(viewModel, openClubCode, onWebView)
                } else {
                    LoginScreen(viewModel, openCredentialRecovery, openClubCode, onWebView)
                }

                // Replaces the default back behaviour for as long as this route is shown.
                BackHandler { handleBack(this@LoginActivity) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            AppTheme {
                // The controller is remembered, so recompositions keep the same back stack.
                val navController = rememberNavController()
                LoginNavHost(navController)
            }
        }
    }

}
