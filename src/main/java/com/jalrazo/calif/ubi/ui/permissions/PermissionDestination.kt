package com.jalrazo.calif.ubi.ui.permissions

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.jalrazo.calif.ubi.R
import com.jalrazo.calif.ubi.ui.dashboard.DashboardActivity
import com.jalrazo.calif.ubi.ui.tutorial.TutorialActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.AppTheme
import unnamed.UbiNavigationHelper

/**
 * A screen of [PermissionActivity]: the permission screen for the primer the activity's view model
 * shows. Its button asks for the permission (or opens the app's settings page); once nothing is
 * missing the member goes on to the dashboard or the tutorial and the activity closes.
 */
@AndroidEntryPoint(Fragment::class)
open class PermissionDestination : Hilt_PermissionDestination() {

    @Inject
    lateinit var ubiNavigationHelper: UbiNavigationHelper

    private val viewModel: PermissionViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val activity = requireActivity()
        return ComposeView(activity).apply {
            setContent {
                AppTheme {
                    PermissionRoute(
                        viewModel,
                        onAppSettings = {
                            activity.startActivity(
                                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
                            )
                        },
                        onNoMissingPermissions = {
                            ubiNavigationHelper.route(
                                activity,
                                onDashboard = { DashboardActivity.start(activity); activity.finish() },
                                onTutorial = { TutorialActivity.start(activity); activity.finish() },
                                onPermission = {}
                            )
                        }
                    )
                }
            }
        }
    }

    companion object {
        fun create(): Fragment = PermissionDestination()

        fun title() = R.string.ubi_permission_dialog_title
    }
}

/** The battery-optimization screen: its button asks the system to stop optimizing the app's battery use. */
class BatteryOptimizationDestination : PermissionDestination() {
    companion object Factory {
        fun create(): Fragment = BatteryOptimizationDestination()
    }
}

/** The brick wall: the permission screen, whose primer sends the member to the app's settings page. */
object PermissionScreenFactory {
    fun screen(): Fragment = PermissionDestination.create()

    fun title() = R.string.ubi_permission_dialog_title
}
