/*
 * Shows the welcome screen and turns its two actions into navigation: getting started asks the
 * routing helper to pick the dashboard, tutorial or permission screen, and a link goes through the
 * general navigation helper. Hilt injects both helpers during super.onCreate, before setContent
 * runs.
 */
package com.jalrazo.calif.ubi.ui.welcome

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.jalrazo.calif.ubi.ui.dashboard.DashboardActivity
import com.jalrazo.calif.ubi.ui.permissions.PermissionActivity
import com.jalrazo.calif.ubi.ui.tutorial.TutorialActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.ActivitySetup
import unnamed.AppTheme
import unnamed.BaseComposeActivity
import unnamed.NavigationHelper
import unnamed.UbiNavigationHelper
import unnamed.UbiStrings
import unnamed.WebViewRequest

@AndroidEntryPoint(BaseComposeActivity::class)
class UbiWelcomeActivity : Hilt_UbiWelcomeActivity() {
    companion object Navigator {
        fun start(
            context: Context,
        ) = with(context) {
            // No intent flags, so each call pushes a new welcome screen onto the back stack.
            startActivity(Intent(this, UbiWelcomeActivity::class.java))
        }
    }

    @Inject
    lateinit var navigationHelper: NavigationHelper

    @Inject
    lateinit var ubiNavigationHelper: UbiNavigationHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ActivitySetup.setUp(this)
        // Set from the string resource id before content is composed, not inside composition as
        // the tutorial does.
        setTitle(UbiStrings.welcomeTitle)

        setContent {
            AppTheme {
                val viewModel by viewModels<UbiWelcomeViewModel>()
                // onWebView gets a URL string from WelcomeScreen and passes it on as the url of a
                // WebViewRequest.
                WelcomeScreen(
                    viewModel,
                    onGetStarted = {
                        ubiNavigationHelper.route(
                            this,
                            onDashboard = { DashboardActivity.start(this) },
                            onTutorial = { TutorialActivity.start(this) },
                            onPermission = { PermissionActivity.start(this) }
                        )
                    },
                    onWebView = { navigationHelper.navigate(this, WebViewRequest(url = it)) }
                )
            }
        }
    }

}
