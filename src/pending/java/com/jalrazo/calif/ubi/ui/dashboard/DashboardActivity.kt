package com.jalrazo.calif.ubi.ui.dashboard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.AppTheme
import unnamed.BaseActivity
import unnamed.EdgeToEdge
import unnamed.NavigationHelper
import unnamed.Scaffold
import unnamed.StringIds
import unnamed.TopAppBar
import unnamed.setContent
import unnamed.stringResource

@AndroidEntryPoint
class DashboardActivity : BaseActivity() {

    companion object Launcher {

        fun start(activity: Activity) {
            val activityIntent = Intent(activity, DashboardActivity::class.java).apply {
                // CLEAR_TOP finishes any activities above an existing DashboardActivity in the
                // task, so returning here does not stack a second dashboard.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }

            activity.startActivity(activityIntent)
        }
    }

    @Inject
    lateinit var navigationHelper: NavigationHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EdgeToEdge.enableEdgeToEdge(this)
        setContent {
            AppTheme.Wrap {
                title = stringResource(StringIds.title)
                // Delegates to the activity's ViewModelStore, so every recomposition gets the same
                // instance that Scaffold and DashboardContent share.
                val dashboardViewModel: DashboardViewModel by viewModels()
                Scaffold(
                    topBar = {
                        TopAppBar(
                            title = stringResource(StringIds.title),
                            onBackClick = { onBackPressedDispatcher.l() },
                        )
                    },
                    viewModel = dashboardViewModel,
                ) {
                    DashboardContent(dashboardViewModel, navigationHelper)
                }
            }
        }
    }
}
