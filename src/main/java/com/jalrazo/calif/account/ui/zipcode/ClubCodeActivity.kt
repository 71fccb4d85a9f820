/*
 * Hosts a Compose navigation graph that starts at ZipCodeRouter and is filled by
 * addAccountDestinations, using the injected NavigationHelper. Web view requests from those
 * destinations go back to the helper. The companion offers two ways in: start replaces the current
 * task with this activity, and launchDeepLink fires a view intent for a route through a built back
 * stack.
 */
package com.jalrazo.calif.account.ui.zipcode

import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.compose.runtime.Composable
import javax.inject.Inject
import unnamed.AppScaffold
import unnamed.BaseComposeActivity
import dagger.hilt.android.AndroidEntryPoint
import unnamed.Logger
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.NavHost
import androidx.navigation.NavHostController
import unnamed.NavigationHelper
import unnamed.WebViewInfo
import unnamed.WebViewRequest2
import unnamed.ZipCodeRouter
import unnamed.addAccountDestinations
import androidx.navigation.compose.rememberNavController
import androidx.activity.compose.setContent

@AndroidEntryPoint(BaseComposeActivity::class)
class ClubCodeActivity : Hilt_ClubCodeActivity() {
    @Inject
    lateinit var navigationHelper: NavigationHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        // Hilt injects navigationHelper during super.onCreate, so it must run before setContent,
        // where the graph reads the field.
        super.onCreate(savedInstanceState)
        setContent {
            AppScaffold {
                // The same controller is kept across recompositions, so the back stack survives
                // redraws.
                val navController = rememberNavController()
                ClubCodeScreen(
                    navController = navController
                )
            }
        }
    }

    @Composable
    fun ClubCodeScreen(
        navController: NavHostController,
    ) {
        NavHost(navController, ZipCodeRouter) {
            // Passes the NavHost's own builder so the account destinations land in this graph.
            buildNavGraph(navController, this@ClubCodeActivity, this)
        }
    }

    companion object {
        private fun buildNavGraph(
            navController: NavHostController,
            activity: ClubCodeActivity,
            navGraphBuilder: NavGraphBuilder,
        ) {
            navGraphBuilder.addAccountDestinations(
                navController,
                activity,
                activity.navigationHelper,
            ) { info -> openWebView(activity, info) }
        }

        private fun openWebView(
            activity: ClubCodeActivity,
            webViewInfo: WebViewInfo
        ) {
            // The cast throws ClassCastException for any WebViewInfo that is not a
            // WebViewRequest2.
            activity.navigationHelper.navigateToWebView(activity, webViewInfo as WebViewRequest2)
        }

        fun start(context: Context) {
            val intent = Intent(context, ClubCodeActivity::class.java).apply {
                // Together with CLEAR_TASK, this starts the activity as the only one in a fresh
                // task.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            context.startActivity(intent)
        }

        // Opens the route in this activity on top of its parent stack.
        fun launchDeepLink(context: Context, route: String) {
            Logger.logUrl(route)
            val taskBuilder = TaskStackBuilder.create(context)

            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(route),
                context,
                ClubCodeActivity::class.java
            )

            // Puts the activity's declared parents beneath it, so Back walks up through them.
            taskBuilder.addNextIntentWithParentStack(intent)
            // FLAG_UPDATE_CURRENT reuses a pending intent with this request code and updates its
            // data.
            val resultPendingIntent = taskBuilder.getPendingIntent(57832, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            resultPendingIntent.send()
        }
    }
}
