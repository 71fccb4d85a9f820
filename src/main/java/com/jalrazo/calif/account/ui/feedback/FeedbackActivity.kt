/*
 * Hosts the feedback flow as a Compose navigation graph, and offers a static entry point and a
 * confirmation dialog. launch starts the activity through a caller-supplied result launcher.
 * showSubmitDialog picks its message by whether a contact submission was made.
 */
package com.jalrazo.calif.account.ui.feedback

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import dagger.hilt.android.AndroidEntryPoint
import unnamed.AccountStrings
import unnamed.AppScaffold
import unnamed.BaseActivity
import unnamed.CommonStrings
import unnamed.DialogUtils
import unnamed.registerFeedbackGraph
import unnamed.FeedbackRoute
import unnamed.FeedbackSubmission
import unnamed.HostActivity
import unnamed.ResultLauncher

@AndroidEntryPoint(BaseActivity::class)
class FeedbackActivity : Hilt_FeedbackActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The nav controller is remembered inside the scaffold, so it persists across
        // recompositions of this content.
        setContent {
            AppScaffold {
                val navController: NavHostController = rememberNavController()
                NavHost(
                    navController = navController,
                    startDestination = FeedbackRoute
                ) {
                    // Passes the activity so the graph's destinations can act on it.
                    registerFeedbackGraph(navController, this@FeedbackActivity)
                }
            }
        }
    }

    companion object {
        fun launch(
            context: Context,
            activityResultLauncher: ResultLauncher
        ) {
            // Starting through the result launcher lets the caller receive this activity's result.
            activityResultLauncher.launch(Intent(context, FeedbackActivity::class.java))
        }

        /**
         * A null submission shows the plain feedback sent message; a non-null one shows the
         * contact request message. The dialog has a single OK button that dismisses it.
         */
        fun showSubmitDialog(activity: HostActivity, submission: FeedbackSubmission?) {
            DialogUtils.buildDialogFromResources(
                context = activity,
                titleRes = AccountStrings.feedback_dialog_title,
                messageRes = if (submission == null) AccountStrings.feedback_sent_message else AccountStrings.contact_request_sent_message,
                positiveButtonRes = CommonStrings.ok,
                negativeButtonRes = null,
                positiveButtonAction = { dialog, _ -> dialog.dismiss() },
                negativeButtonAction = null
            )
        }
    }

}
