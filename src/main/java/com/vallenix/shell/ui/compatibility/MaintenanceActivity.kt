/*
 * Shows a maintenance screen that the user cannot leave with Back: the Back button sends the whole
 * task to the background, and the Compose content wraps MaintenanceScreen in a DebugScreen inside
 * the app scaffold. Clicks from MaintenanceScreen go straight to MaintenanceViewModel.onEvent,
 * which handles the tracking and the phone call.
 */
package com.vallenix.shell.ui.compatibility

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.ui.res.stringResource
import com.vallenix.shell.production.R
import dagger.hilt.android.AndroidEntryPoint
import unnamed.AppScaffold
import unnamed.BaseActivity
import unnamed.CheckCompatibilityUseCase
import unnamed.DebugDefaults
import unnamed.DebugScreen

@AndroidEntryPoint(BaseActivity::class)
class MaintenanceActivity() : Hilt_MaintenanceActivity(), CheckCompatibilityUseCase.MaintenanceState {

    companion object {
        /**
         * Opens the screen with an explicit intent that carries no extras or flags.
         */
        fun start(context: Context) {
            val i = Intent(context, MaintenanceActivity::class.java)
            context.startActivity(i)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back sends the app to the background instead of leaving this screen
        onBackPressedDispatcher.addCallback(
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    moveTaskToBack(true)
                }
            })
        setContent {
            AppScaffold {
                title = stringResource(id = R.string.maintenance_toolbar_title)
                // The viewModels delegate ties the ViewModel to this activity, so recomposition
                // and configuration changes reuse the same instance, and its init-time screen
                // tracking runs only once.
                val viewModel: MaintenanceViewModel by viewModels()

                DebugScreen(
                    backgroundColor = DebugDefaults.surfaceColor,
                    viewModel = viewModel,
                    topPadding = false,
                    scaffoldPadding = true,
                ) {
                    MaintenanceScreen(
                        onEvent = viewModel::onEvent,
                    )

                }
            }
        }
    }

}
