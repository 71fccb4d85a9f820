/*
 * Hosts a Compose debug screen inside AppScaffold, whose navigation graph DebugNavGraph fills in
 * from StartDestination onward. The companion start function launches it from any Context.
 */
package com.common.app.ui.debug

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import dagger.hilt.android.AndroidEntryPoint
import unnamed.AppScaffold
import unnamed.BaseActivity
import unnamed.DebugNavGraph
import unnamed.StartDestination

@AndroidEntryPoint(BaseActivity::class)
// Opened from the update screen's Debug button too, so a forced update doesn't start the update screen over it.
internal class DebugActivity : Hilt_DebugActivity(), unnamed.CheckCompatibilityUseCase.ForceUpdateState {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppScaffold {
                // rememberNavController keeps the same controller across recompositions, so the
                // back stack survives when the UI redraws.
                val navController = rememberNavController()
                NavHost(
                    navController = navController,
                    startDestination = StartDestination,
                    builder = { DebugNavGraph.addDestinations(this, this@DebugActivity) }
                )
            }
        }
    }

    companion object {
        fun start(context: Context) {
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application context,
            // start this activity without failing.
            context.startActivity(Intent(context, DebugActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
