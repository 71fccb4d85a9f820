/*
 * Shows permission primer screens, choosing between a blocking brick-wall screen and a settings
 * screen from results the view model emits. onCreate first gives the view model a way to reach
 * this activity, then starts collecting its events. Each Result event carries the missing
 * permission and its state in an arguments bundle. Both show paths push PermissionUpdated into the
 * view model before navigating, and the flag is true only on the brick-wall path.
 */
package com.jalrazo.calif.ubi.ui.permissions

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import unnamed.IconIds
import unnamed.PermissionKind as MissingPermission
import unnamed.ViewModelActivity.NavigationRequest
import unnamed.PermissionBinding
import unnamed.PrimerConfig as PermissionModel
import unnamed.PermissionStatus as PermissionState
import unnamed.ViewEvent
import unnamed.ViewModelActivity
import unnamed.createSettingsPrimerConfig as forBrickWall
import unnamed.createPrimerConfig as forSettings

@AndroidEntryPoint(ViewModelActivity::class)
class PermissionActivity : Hilt_PermissionActivity() {

    companion object Launcher {

        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, PermissionActivity::class.java))
        }
    }

    lateinit var binding: PermissionBinding

    override val viewModel: PermissionViewModel by viewModels()

    override fun inflateLayout(): View {
        binding = PermissionBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Reads the binding, so it is valid only after inflateLayout has run.
     */
    override val containerId: Int
        get() = binding.container.id

    override val toolbarView: View?
        get() = null

    fun collectPermissionState() {
        lifecycleScope.launch {
            // collectLatest cancels handling of an earlier event when a new one arrives, and
            // events other than Result are ignored.
            viewModel.events().collectLatest {
                if (it is ViewEvent.Result) {
                    // A Result without arguments, or without a MissingPermission under this key,
                    // throws here through the non-null assertions.
                    val missingArguments = it.arguments!!
                    val missingPermission =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            missingArguments.getSerializable("ARG_MISSING_PERMISSION", MissingPermission::class.java)
                        } else {
                            missingArguments.getSerializable("ARG_MISSING_PERMISSION") as? MissingPermission
                        }!!

                    val stateArguments = it.arguments!!
                    // There is no non-null check here, so a missing or unexpected state is treated
                    // like any non-BrickWall state and goes to the settings screen.
                    val permissionState =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            stateArguments.getSerializable("ARG_PERMISSION_STATE", PermissionState::class.java)
                        } else {
                            stateArguments.getSerializable("ARG_PERMISSION_STATE") as? PermissionState
                        }

                    if (permissionState == PermissionState.BrickWall) {
                        showBrickWallPermission(forBrickWall(missingPermission))
                    } else {
                        showPermissionSettings(forSettings(missingPermission))
                    }
                }
            }
        }
    }

    fun showBrickWallPermission(permissionModel: PermissionModel) {
        viewModel.onEvent(PermissionEvent.PermissionUpdated(permissionModel, true))

        navigate(
            NavigationRequest(PermissionScreenFactory.screen(), IconIds.INFO, false, title = PermissionScreenFactory.title()),
        )
    }

    fun showPermissionSettings(permissionModel: PermissionModel) {
        viewModel.onEvent(PermissionEvent.PermissionUpdated(permissionModel, false))

        navigate(
            NavigationRequest(
                screen = if (permissionModel.missingPermission == MissingPermission.BatteryOptimization) {
                    BatteryOptimizationDestination.Factory.create()
                } else {
                    PermissionDestination.create()
                },
                IconIds.INFO,
                false,
                title = PermissionDestination.title(),
            ),
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model gets a lambda that returns this activity, and it is sent before event
        // collection begins.
        viewModel.onEvent(PermissionEvent.ActivityAvailable { this })

        collectPermissionState()
    }
}
