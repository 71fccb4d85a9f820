/*
 * Shows the tutorial pager in the app theme and, when the member skips, asks the injected routing
 * helper which screen comes next. Hilt fills ubiNavigationHelper during super.onCreate, so the
 * skip callback can use it; pager events go straight to the activity-scoped TutorialViewModel.
 */
package com.jalrazo.calif.ubi.ui.tutorial

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.ui.res.stringResource
import com.jalrazo.calif.ubi.ui.dashboard.DashboardActivity
import com.jalrazo.calif.ubi.ui.permissions.PermissionActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.ActivitySetup
import unnamed.AppTheme
import unnamed.BaseComposeActivity
import unnamed.UbiNavigationHelper
import unnamed.UbiStrings

@AndroidEntryPoint(BaseComposeActivity::class)
class TutorialActivity : Hilt_TutorialActivity() {

    companion object Navigator {
        fun start(activity: Activity) = with(activity) {
            startActivity(Intent(this, TutorialActivity::class.java).apply {
                // If a TutorialActivity is already in the task, the activities above it are
                // finished instead of stacking a second copy, which matters when the onTutorial
                // route calls this from the tutorial itself.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            })
        }
    }

    @Inject
    internal lateinit var ubiNavigationHelper: UbiNavigationHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ActivitySetup.setUp(this)

        setContent {
            AppTheme {
                // Runs inside composition, so the title is set again whenever this scope
                // recomposes.
                setTitle(stringResource(UbiStrings.tutorialTitle))

                val activity = this@TutorialActivity
                // The viewModels delegate is lazy and activity-scoped, so the same
                // TutorialViewModel outlives configuration changes.
                val viewModel by activity.viewModels<TutorialViewModel>()

                // Skip and done route the member on: the dashboard, the tutorial again, or the
                // permission screen.
                TutorialPager(
                    TutorialViewModel.PAGES,
                    onSkipTutorial = {
                        activity.ubiNavigationHelper.route(
                            activity,
                            onDashboard = { DashboardActivity.start(activity) },
                            onTutorial = { start(activity) },
                            onPermission = { PermissionActivity.start(activity) }
                        )
                    },
                    viewModel::handleEvent
                )
            }
        }
    }
}
