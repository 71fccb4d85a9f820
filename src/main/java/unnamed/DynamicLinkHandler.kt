/*
 * Reads any pending Firebase dynamic link from the activity's intent and, when one is present,
 * relaunches the application through the injected AuthHandler with a new device token forced;
 * failures are only logged.
 */
package unnamed

import androidx.lifecycle.lifecycleScope
import com.google.android.gms.tasks.Task
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import javax.inject.Inject
import kotlinx.coroutines.launch

class DynamicLinkHandler @Inject constructor(private val launchApplicationUseCase: AuthHandler)
{

    fun resolveDynamicLink(activity: HostActivity, mainActivityRoute: LoginRoute): Task<PendingDynamicLinkData>
    {
        // Both listeners are scoped to the activity, so they are removed when it stops.
        return Firebase.dynamicLinks
            .getDynamicLink(activity.intent)
            .addOnSuccessListener(activity) { pendingDynamicLinkData ->
                onDynamicLinkReceived(activity, mainActivityRoute, pendingDynamicLinkData)
            }
            .addOnFailureListener(activity) { e -> logError(e) }
    }

    fun onDynamicLinkReceived(activity: HostActivity, mainActivityRoute: LoginRoute, pendingDynamicLinkData: PendingDynamicLinkData?)
    {
        // A null result means the intent carried no link, and nothing is launched.
        if (pendingDynamicLinkData != null)
            launchMainActivity(activity, mainActivityRoute)
    }

    private fun logError(error: Exception) { Logger.instance.logException(error) }

    fun launchMainActivity(activity: HostActivity, mainActivityRoute: LoginRoute)
    {
        // launchApplication runs in a coroutine tied to the activity lifecycle, so it is cancelled
        // if the activity is destroyed.
        activity.lifecycleScope.launch {
            launchApplicationUseCase.launchApplication(activity, mainActivityRoute, null, forceNewDeviceToken = true)
        }
    }

}
