/*
 * Hosts the account lookup and creation flow in a Compose navigation host. onCreate wraps the
 * content in AppScaffold, and Content builds a NavHost that starts at AccountLookupRoute, with
 * destinations added by addAccountGraph. The graph's web view requests go to the injected
 * navigationHelper. The Launcher companion builds the launch intent, which carries the zip code,
 * club code, membership number and a launch-for-result flag. The nav graph reads that flag to
 * decide whether to return a result or open login.
 */
package com.valritra.account.ui.create

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.Composable
import javax.inject.Inject
import unnamed.AccountLookupRoute
import unnamed.AppScaffold
import unnamed.BaseComposeActivity
import dagger.hilt.android.AndroidEntryPoint
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import unnamed.NavigationHelper
import unnamed.NavigationRequest
import unnamed.ResultLauncher
import androidx.navigation.compose.rememberNavController
import androidx.activity.compose.setContent

/**
 * Hilt generates Hilt_AccountActivity, which extends BaseComposeActivity and performs injection in
 * onCreate.
 */
@AndroidEntryPoint(BaseComposeActivity::class)
class AccountActivity : Hilt_AccountActivity() {

    /**
     * Assigned during super.onCreate, so it is ready before setContent runs Content.
     */
    @Inject
    lateinit var navigationHelper: NavigationHelper

    @Composable
    fun Content(navController: NavHostController) {
        // The activity is passed as the HostActivity that the graph uses for titles,
        // activity-scoped view models, results and finishing.
        val activity = this@AccountActivity
        NavHost(
            navController = navController,
            startDestination = AccountLookupRoute,
            builder = {
                addAccountGraph(
                    navController,
                    activity,
                    onWebView = { webViewInfo ->
                        navigationHelper.navigate(activity, webViewInfo as NavigationRequest)
                    },
                )
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppScaffold {
                // rememberNavController keeps one controller across recompositions.
                Content(rememberNavController())
            }
        }
    }

    companion object Launcher {

        /**
         * The flag is false, so a login from the lookup screen opens LoginActivity instead of
         * returning a result.
         */
        fun start(context: Context, zipCode: String?, clubCode: String, membershipNumber: String?) {
            context.startActivity(createIntent(context, zipCode, clubCode, membershipNumber, false))
        }

        /**
         * The flag is true, so the lookup screen's login path sets RESULT_OK with
         * arg_account_exists and finishes.
         */
        fun startForResult(
            context: Context,
            activityResultLauncher: ResultLauncher,
            zipCode: String?,
            clubCode: String,
            membershipNumber: String?
        ) {
            activityResultLauncher.launch(createIntent(context, zipCode, clubCode, membershipNumber, true))
        }

        /**
         * The extra keys must match the strings AccountNavGraph reads, for example
         * "is_launch_for_result".
         */
        fun createIntent(
            context: Context,
            zipCode: String?,
            clubCode: String?,
            membershipNumber: String?,
            isLaunchForResult: Boolean
        ): Intent {
            return Intent(context, AccountActivity::class.java)
                .putExtra("zip_code", zipCode)
                .putExtra("club_code", clubCode)
                .putExtra("membership_number", membershipNumber)
                .putExtra("is_launch_for_result", isLaunchForResult)
        }
    }
}
