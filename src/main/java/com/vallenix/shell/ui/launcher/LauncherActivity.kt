/*
 * Runs the app's launch flow in one activity. onCreate closes the activity when it is not the task
 * root; otherwise it colours the status bar and shows a Compose NavHost inside AppScaffold. The
 * NavHost starts on the launcher route, whose screen callbacks either switch to the rooted-device
 * route or open other activities. The rooted route shows its content and a button that sends the
 * whole task to the back.
 */
package com.vallenix.shell.ui.launcher

import android.os.Bundle
import androidx.compose.runtime.Composable
import com.jalrazo.calif.account.ui.zipcode.ClubCodeActivity
import com.vallenix.shell.production.R
import com.vallenix.shell.ui.compatibility.MaintenanceActivity
import com.vallenix.shell.ui.compatibility.UpdateActivity
import com.vallenix.shell.ui.error.ErrorActivity
import unnamed.AppScaffold
import unnamed.BaseActivity
import unnamed.ButtonSurface
import unnamed.ComposeScreenRoute
import unnamed.ComposeUserRoute
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import unnamed.RootedContent
import unnamed.RootedViewModel
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt generates Hilt_LauncherActivity as a subclass of BaseActivity, so this activity inherits
 * from BaseActivity through it.
 */
@AndroidEntryPoint(BaseActivity::class)
class LauncherActivity : Hilt_LauncherActivity() {

    @Composable
    fun composeNavHost(navController: NavHostController) {
        NavHost(navController, ComposeUserRoute) {
            // Launcher screen
            composable<ComposeUserRoute> {
                setTitle(R.string.splash_aaa_auto_club)
                // The view model is scoped to the activity, not the destination, so the same
                // instance survives recomposition and configuration changes.
                val viewModel by this@LauncherActivity.viewModels<LauncherViewModel>()
                LauncherScreen(
                    viewModel = viewModel,
                    onDeviceRooted = {
                        navController.navigate(ComposeScreenRoute) {
                            // If the rooted callback fires more than once, this reuses the rooted
                            // destination already on top instead of stacking duplicates.
                            launchSingleTop = true
                        }
                    },
                    onForceUpdate = { UpdateActivity.start(this@LauncherActivity) },
                    onMaintenance = { MaintenanceActivity.start(this@LauncherActivity) },
                    onNationalAppDownload = { ClubCodeActivity.launchDeepLink(this@LauncherActivity, "nationaldownload://") },
                    onDebugCrash = { ErrorActivity.launch(this@LauncherActivity, it) }
                )
            }

            // Rooted device screen
            composable<ComposeScreenRoute> {
                setTitle(R.string.device_rooted)
                val viewModel by this@LauncherActivity.viewModels<RootedViewModel>()
                RootedContent(viewModel = viewModel)

                // Moves the task to the back instead of finishing the activity
                ButtonSurface(onClick = { this@LauncherActivity.moveTaskToBack(true) })
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If this isn't the root activity here,
        // quit so they don't open a second activity
        if (!isTaskRoot) {
            finish()
            // Without this return, setContent would still build the UI on an activity that is
            // already finishing.
            return
        }

        // Splash colour
        window.statusBarColor = getColor(R.color.splash_nice_blue)

        setContent {
            AppScaffold {
                // The controller is remembered, so recomposing AppScaffold keeps the current back
                // stack.
                val navController = rememberNavController()
                composeNavHost(navController)
            }
        }
    }
}
