package unnamed

import android.content.Context
import com.jalrazo.calif.account.ui.protectedContent.ProtectedContentPromptActivity

/**
 * NavigationHelper's re-authentication prompt, as AuthGate calls it: the protected-content prompt
 * opens through the caller's launcher, which receives its result (RESULT_OK or RESULT_CANCELED).
 */
fun NavigationHelper.showAuthenticationPrompt(activityResultLauncher: ResultLauncher, activity: HostActivity) =
    ProtectedContentPromptActivity.launch(activityResultLauncher, activity)

fun NavigationHelper.showAuthenticationPromptForActivity(activityResultLauncher: ResultLauncher, activity: Context) =
    ProtectedContentPromptActivity.launchFromActivity(activityResultLauncher, activity)
