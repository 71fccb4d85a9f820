/*
 * Reports every activity the app resumes to the analytics tracker as a view named by the
 * activity's simple class name.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** Tracks each screen (activity) the app shows as an analytics view. */
object ApplicationTracker {
    /**
     * Each call registers another set of callbacks, so calling it twice would track every view
     * twice.
     */
    fun attach(app: Application, analyticsHelper: AnalyticsTracker) {
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                // This runs on every resume, so coming back to a screen counts as a new view.
                analyticsHelper.trackView(activity.javaClass.simpleName, null)
            }

            // The interface requires every callback, and only resume is tracked.
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
        })
    }
}
