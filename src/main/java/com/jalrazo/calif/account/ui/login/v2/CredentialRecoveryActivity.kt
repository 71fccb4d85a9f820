/*
 * Hosts the credential recovery flow as a Compose screen. The activity builds a navigation host
 * that starts at CredentialRecoveryRoute and registers the login v2 routes through
 * addLoginV2Routes, passing them the nav controller, the activity itself and a web view callback.
 * That callback hands each request to the injected NavigationHelper, which opens the page from
 * this activity. Other screens enter through the companion start method, which launches the
 * activity with an optional zip code extra.
 */
package com.jalrazo.calif.account.ui.login.v2

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.AppScaffold
import unnamed.BaseActivity
import unnamed.CredentialRecoveryRoute
import unnamed.HostActivity
import unnamed.NavigationHelper
import unnamed.WebViewRequest2

@AndroidEntryPoint(BaseActivity::class)
class CredentialRecoveryActivity : Hilt_CredentialRecoveryActivity() {

    @Inject
    lateinit var navigationHelper: NavigationHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before anything reads navigationHelper, because the Hilt base class injects
        // fields during super.onCreate.
        super.onCreate(savedInstanceState)
        setContent {
            AppScaffold {
                // rememberNavController keeps one controller across recompositions, so the back
                // stack is not reset each time AppScaffold redraws.
                val navController = rememberNavController()
                // The web view callback casts to WebViewRequest2, so any route that calls it has
                // to pass that type, and any other WebViewInfo would throw ClassCastException.
                NavHost(
                    navController = navController,
                    startDestination = CredentialRecoveryRoute,
                    builder = {
                        addLoginV2Routes(
                            navController = navController,
                            activity = this@CredentialRecoveryActivity,
                            onWebView = { webViewInfo ->
                                navigationHelper.openWebView(
                                    this@CredentialRecoveryActivity,
                                    webViewInfo as WebViewRequest2
                                )
                            }
                        )
                    }
                )
            }
        }
    }

    companion object {
        private const val ARGS_ZIP_CODE = "ARGS_ZIP_CODE"

        /**
         * A null zipCode is still stored, as a null extra under ARGS_ZIP_CODE.
         */
        fun start(appCompatActivity: HostActivity, zipCode: String?) {
            val intent = Intent(appCompatActivity, CredentialRecoveryActivity::class.java)
            intent.putExtra(ARGS_ZIP_CODE, zipCode)
            appCompatActivity.startActivity(intent)
        }
    }
}
