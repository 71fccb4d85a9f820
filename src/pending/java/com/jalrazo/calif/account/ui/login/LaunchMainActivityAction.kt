/*
 * Finishes login by registering the account manager with the host, running the web-view login use
 * case, then asking the navigation helper to open the main screen with an optional route taken
 * from the launching intent.
 */
package com.jalrazo.calif.account.ui.login

import android.content.Context
import android.os.Build
import androidx.fragment.app.FragmentActivity
import unnamed.ActivityHost
import unnamed.Route

class LaunchMainActivityAction(
    private val viewModel: LoginViewModel
) {

    fun launchMainActivity(context: Context) {
        // The context must be both an ActivityHost and a FragmentActivity, or a cast throws.
        viewModel.accountManager.register(viewModel.application, context as ActivityHost)
        viewModel.performWebViewLoginUseCase.execute()
        val helper = viewModel.navigationHelper
        val activity = context as FragmentActivity
        val intent = (context as ActivityHost).intent
        val addendum: Route? = if (intent == null) {
            null
        } else {
            // From API 33 the typed overload is used; older versions cast the result.
            if (Build.VERSION.SDK_INT >= 33) {
                intent.getSerializableExtra(
                    "ARGS_MAIN_ACTIVITY_ROUTE",
                    Route::class.java
                ) as Route?
            } else {
                intent.getSerializableExtra("ARGS_MAIN_ACTIVITY_ROUTE") as? Route
            }
        }
        helper.launchMain(activity, addendum)
    }
}
