/*
 * Tracks app foreground and background for analytics and runs a compatibility check each time a
 * non-launcher activity resumes. That check may open an update or maintenance screen, or close
 * one. Activity starts and stops move a shared counter: the first start and the last stop report
 * foreground state, unless a configuration change is under way. On resume, a coroutine in the
 * activity's lifecycle scope awaits the use case and routes by the status it returns.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.vallenix.shell.ui.compatibility.MaintenanceActivity
import com.vallenix.shell.ui.compatibility.UpdateActivity
import com.vallenix.shell.ui.launcher.LauncherActivity
import javax.inject.Inject
import kotlinx.coroutines.launch
import unnamed.CheckCompatibilityUseCase.CompatibilityStatus
import unnamed.CheckCompatibilityUseCase.ForceUpdateState
import unnamed.CheckCompatibilityUseCase.MaintenanceState

class AppLifecycleObserver @Inject constructor(
    private val analyticsHelper: AnalyticsTracker,
    private val checkCompatibilityUseCase: CheckCompatibilityUseCase
) : Application.ActivityLifecycleCallbacks {

    /**
     * These live in the companion, so every registered instance shares one count and one flag.
     */
    companion object {
        private var startedActivityCount = 0
        /**
         * This is set on each stop and read on the next start. So a rotation reports neither
         * background nor foreground: the stop has changing true and the count goes 1 to 0, then
         * the start takes the count from 0 to 1.
         */
        private var changingConfigurations = false
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Empty implementation
    }

    override fun onActivityStarted(activity: Activity) {
        startedActivityCount += 1
        if (startedActivityCount == 1 && !changingConfigurations) {
            analyticsHelper.trackAppForeground(true)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (!isLauncherActivity(activity)) {
            checkCompatibilityOnResume(activity)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        // Empty implementation
    }

    override fun onActivityStopped(activity: Activity) {
        changingConfigurations = activity.isChangingConfigurations
        startedActivityCount -= 1
        if (startedActivityCount == 0 && !changingConfigurations) {
            analyticsHelper.trackAppForeground(false)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // Empty implementation
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Empty implementation
    }

    /**
     * Activities that are not a LifecycleOwner are skipped. The job is tied to the activity's
     * lifecycleScope, so it is cancelled when that activity is destroyed.
     */
    fun checkCompatibilityOnResume(activity: Activity) {
        (activity as? LifecycleOwner)?.lifecycleScope?.launch(CoroutineContextFactory.create("onActivityResumed")) {
            handleCompatibilityResult(activity)
        }
    }
    
    suspend fun handleCompatibilityResult(activity: Activity) {
        val status = checkCompatibilityUseCase()
        when (status) {
            CompatibilityStatus.ForceUpdate -> {
                if (activity !is ForceUpdateState) {
                    UpdateActivity.start(activity)
                }
            }
            CompatibilityStatus.Maintenance -> {
                if (activity !is MaintenanceState) {
                    MaintenanceActivity.start(activity)
                }
            }
            CompatibilityStatus.OK -> {
                // This checks the concrete classes, not the state types, so a passing check closes
                // an update or maintenance screen that is showing.
                if (activity is UpdateActivity || activity is MaintenanceActivity) {
                    activity.finish()
                }
            }
            // Indeterminate results leave the current screen as it is.
            CompatibilityStatus.Unknown, CompatibilityStatus.ConnectivityIssue -> {
            }
        }
    }

    fun isLauncherActivity(activity: Activity): Boolean = activity is LauncherActivity
}
