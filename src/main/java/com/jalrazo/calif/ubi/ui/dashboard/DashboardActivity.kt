/*
 * Hosts the dashboard screen as Compose content and connects its navigation callbacks to the rest
 * of the app. Trip details open their own activity, web links go through the injected navigation
 * helper, and back goes to the back dispatcher. Launcher.start opens it with
 * FLAG_ACTIVITY_CLEAR_TOP, so any activities above an existing instance in the task are removed.
 */
package com.jalrazo.calif.ubi.ui.dashboard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.ui.res.stringResource
import com.jalrazo.calif.ubi.ui.trip.detail.TripDetailsActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.AppTheme
import unnamed.BaseActivity
import unnamed.ActivitySetup as EdgeToEdge
import unnamed.NavigationHelper
import unnamed.UbiStrings as StringIds
import unnamed.WebViewRequest

@AndroidEntryPoint(BaseActivity::class)
class DashboardActivity : Hilt_DashboardActivity() {

    companion object Launcher {

        fun start(activity: Activity) {
            val activityIntent = Intent(activity, DashboardActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }

            activity.startActivity(activityIntent)
        }
    }

    /**
     * Hilt fills this in during super.onCreate, and it is read only when the web view callback
     * fires.
     */
    @Inject
    lateinit var navigationHelper: NavigationHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EdgeToEdge.enableEdgeToEdge(this)
        setContent {
            AppTheme {
                title = stringResource(StringIds.dashboardTitle)
                // Delegates to the activity's ViewModelStore, so every recomposition gets the same
                // instance.
                val dashboardViewModel: DashboardViewModel by viewModels()
                // The trip value from the route goes straight to TripDetailsActivity.start, and a
                // URL is wrapped in a WebViewRequest before the helper navigates.
                DashboardRoute(
                    dashboardViewModel,
                    onTripDetails = { TripDetailsActivity.start(this, it) },
                    onWebView = { navigationHelper.navigate(this, WebViewRequest(url = it)) },
                    onBack = { onBackPressedDispatcher.onBackPressed() },
                )
            }
        }
    }
}
