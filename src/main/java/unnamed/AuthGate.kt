/*
 * Decides whether to show an authentication prompt and connects it to Compose screens.
 * ProtectedContentGate registers a result launcher and, on every ON_START, hands it to
 * launchPrompt; a cancelled prompt calls onBack. Both launch methods defer to isStayLoggedIn. That
 * check needs the stay-logged-in preference set and at least 15 minutes elapsed since the stored
 * authentication timestamp.
 */
package unnamed

import android.app.Activity.RESULT_CANCELED
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import unnamed.TimeProvider as TimeSourceImpl

class AuthGate @Inject constructor(
    private val appDefaultSharedPreferencesManager: AppDefaultSharedPreferencesManager,
    private val navigationHelper: NavigationHelper,
) {

    @Composable
    fun ProtectedContentGate(onBack: () -> Unit) {

        // Fails with a ClassCastException unless LocalContext is an AppCompatActivity instance.
        val activity = LocalContext.current as AppCompatActivity
        val protectedContentPromptLauncher = rememberLauncherForActivityResult(
            StartActivityForResult(),
            onResult = {
                when (it.resultCode) {
                    // Only a cancelled result is handled; any other result code leaves the
                    // protected content in place.
                    RESULT_CANCELED -> onBack()
                }
            },
        )

        // Runs again each time the lifecycle reaches ON_START, so the timeout check repeats
        // whenever the screen is started anew.
        LifecycleEventEffect(Lifecycle.Event.ON_START) {
            launchPrompt(protectedContentPromptLauncher, activity)
        }
    }

    fun isStayLoggedIn(): Boolean {
        return if (appDefaultSharedPreferencesManager.getBoolean(KEY_STAY_LOGGED_IN, false)) {
            isAuthenticationValid()
        } else {
            false
        }
    }

    // True once the timeout has passed since the last authentication
    fun isAuthenticationValid(): Boolean {
        val lastAuthenticatedTimeStamp =
            appDefaultSharedPreferencesManager.getLong(KEY_LAST_AUTHENTICATED_TIME_STAMP)
        // Example: a stored stamp of 1,000,000 ms gives a threshold of 1,900,000 ms, since 15
        // minutes is 900,000 ms.
        return TimeSourceImpl.currentTimeMillis() >= (lastAuthenticatedTimeStamp + TimeUnit.MINUTES.toMillis(15))
    }

    fun launchPrompt(
        activityResultLauncher: ResultLauncher,
        activity: AppCompatActivity,
    ) {
        if (isStayLoggedIn()) {
            navigationHelper.showAuthenticationPrompt(activityResultLauncher, activity)
        }
    }

    fun launchPromptForActivity(
        activityResultLauncher: ResultLauncher,
        activity: Context,
    ) {
        if (isStayLoggedIn()) {
            navigationHelper.showAuthenticationPromptForActivity(activityResultLauncher, activity)
        }
    }

    companion object {
        private const val KEY_STAY_LOGGED_IN = "KEY_STAY_LOGGED_IN"
        private const val KEY_LAST_AUTHENTICATED_TIME_STAMP = "KEY_LAST_AUTHENTICATED_TIME_STAMP"
    }
}
