/*
 * Watches activity lifecycle events to decide when the signed-in session must end and to start
 * sign-out. A companion-held last-activity class shows whether an app activity is in the
 * foreground. Start, resume and task-root post-create set it, and stopping that same activity
 * clears it, stamps the logout timer and reports the session as inactive. When an activity starts,
 * or a non-root activity is post-created, while nothing is tracked, needsLogout checks its
 * conditions in order. Any hit launches the logout use case on a shared scope. Callback
 * registration happens once through trackActivity or registerCallbacks and is undone by
 * stopTracking.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.jalrazo.calif.account.ui.login.LoginActivity
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.launch

class LogoutLifecycleCallbacks @Inject constructor(
    @Named("ACESharedPreferences") private val authSharedPreferencesManager: PreferenceStore,
    private val appDefaultSharedPreferencesManager: PreferenceStore,
    private val getClubSettingsFromCacheUseCase: ClubSettingsResolver,
    context: Context,
    private val logoutTimedMarker: LogoutTimedMarker,
    private val logoutUseCase: LogoutUseCase,
    private val accountManagerHelper: AccountManagerHelper,
    private val getFeatureFlagUseCase: FeatureFlagManager
) : Application.ActivityLifecycleCallbacks {
    /**
     * Set by needsLogout to true only when the chosen logout reason is a grant-type mismatch, and
     * passed to the logout use case by signOut.
     */
    private var grantTypeMismatch = false

    init {
        // The listener is non-null only when the application object implements SessionListener,
        // and the latest constructed instance is what getInstance returns.
        sessionListener = context.applicationContext as? SessionListener?
        instance = this
    }

    interface SessionListener {
        fun onSessionChanged(loggedIn: Boolean)
    }

    companion object {
        private var instance: LogoutLifecycleCallbacks? = null
        private var sessionListener: SessionListener? = null

        /**
         * Companion-level, so it is shared by all instances and stops the same callbacks object
         * from being registered twice.
         */
        private var registered = false
        /**
         * Companion-level; null means no app activity is currently tracked as visible, which is
         * the condition that allows a logout check.
         */
        private var lastActivityClass: Class<*>? = null

        fun getInstance(): LogoutLifecycleCallbacks? {
            return instance
        }

        /**
         * Launcher and login screens are matched by class name and never trigger a logout check.
         */
        fun isExcludedActivity(activity: Activity): Boolean =
            activity.javaClass.name == "com.vallenix.shell.ui.launcher.LauncherActivity" ||
                activity.javaClass.name == LoginActivity::class.java.name

        fun stopTracking(application: Application) {
            // Does nothing if no instance has been constructed yet.
            getInstance()?.unregisterCallbacks(application)
        }
    }

    fun logoutIfNeeded(activity: Activity) {
        if (needsLogout(activity))
            signOut(activity)
    }

    fun isGrantTypeMismatch() = grantTypeMismatch

    /**
     * Returns true if there's no lastActivity set.
     */
    fun hasNoLastActivity() = lastActivityClass == null

    fun isTokenGrantMismatch(): Boolean {
        // A mismatch means the account's grant flag disagrees with the feature flag, and with no
        // account both comparisons fail, so the result is false.
        return (accountManagerHelper.getAccount()?.isNativeOktaGrant() == false &&
            getFeatureFlagUseCase.isFeatureEnabled("Native Okta")) ||
            (accountManagerHelper.getAccount()?.isNativeOktaGrant() == true &&
                !getFeatureFlagUseCase.isFeatureEnabled("Native Okta"))
    }

    fun isStayLoggedIn(): Boolean {
        return appDefaultSharedPreferencesManager.getBoolean(
            "KEY_STAY_LOGGED_IN",
            false
        )
    }

    fun isLastActivity(activity: Activity): Boolean {
        return activity.javaClass == lastActivityClass
    }

    fun isErrorActivity(activity: Activity): Boolean {
        return activity.javaClass.name == "com.vallenix.shell.ui.error.ErrorActivity"
    }

    fun signOut(activity: Activity) {
        lastActivityClass = null
        Logger.analyticsLoginFlags.info("Signing out...")
        // Logout runs asynchronously, so this returns before it finishes, and the mismatch flag is
        // read when the coroutine runs.
        AppScopes.Shared.scope().launch(ExceptionHandlerFactory.createContext("logout")) {
            logoutUseCase(
                activity,
                clearStayLoggedIn = false,
                skipSessionTimeoutDialog = false,
                resetMemberPrefs = false,
                isGrantTypeMismatch()
            )
        }
    }

    fun trackActivity(activity: Activity) {
        lastActivityClass = activity.javaClass
        registerCallbacks(activity.application)
    }

    fun registerCallbacks(application: Application) {
        if (!registered) {
            application.registerActivityLifecycleCallbacks(this)
            registered = true
        }
    }

    /**
     * The order of cases matters. An error activity never logs out, even without club settings,
     * and missing settings win over other reasons. A grant mismatch is only reached when the
     * session is not expired or stay-logged-in is set; for example, stay-logged-in with a mismatch
     * sets grantTypeMismatch to true.
     */
    fun needsLogout(activity: Activity): Boolean {
        return when {
            isErrorActivity(activity) -> false
            getClubSettingsFromCacheUseCase.resolveClubSettings() == null -> {
                Logger.analyticsLoginFlags.warn("User logged out, no club settings were found")
                grantTypeMismatch = false
                true
            }

            !isStayLoggedIn() && isSessionExpired() -> {
                Logger.analyticsLoginFlags.debug("User logged out, session expired")
                grantTypeMismatch = false
                true
            }

            isTokenGrantMismatch() -> {
                Logger.analyticsLoginFlags.warn("User logged out, grant type mismatch")
                grantTypeMismatch = true
                true
            }
            else -> false
        }
    }

    /**
     * Returns true if no activity is tracked, club settings are cached
     * and the logout timer has run out.
     */
    fun isSessionExpired(): Boolean {
        // Club settings being null is already handled earlier in needsLogout, so there this check
        // mainly adds the timer condition.
        return hasNoLastActivity() &&
            getClubSettingsFromCacheUseCase.resolveClubSettings() != null && logoutTimedMarker.isTimeoutReached()
    }

    /**
     * Unregister this [ActivityLifecycleCallbacks] from the given [Application].
     */
    fun unregisterCallbacks(application: Application) {
        if (registered) {
            application.unregisterActivityLifecycleCallbacks(this)
            registered = false
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivityPostCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Non-root activities are checked here, while a task root is only recorded below.
        if (!isExcludedActivity(activity) && hasNoLastActivity() && !activity.isTaskRoot) {
            logoutIfNeeded(activity)
        }

        // Track the activity when it is the root of its task
        if (activity.isTaskRoot) {
            lastActivityClass = activity.javaClass
        }
    }

    override fun onActivityResumed(activity: Activity) {
        lastActivityClass = activity.javaClass
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityStarted(activity: Activity) {
        if (!isExcludedActivity(activity) && hasNoLastActivity()) {
            logoutIfNeeded(activity)
        }
        sessionListener?.onSessionChanged(true)
        lastActivityClass = activity.javaClass
    }

    override fun onActivityStopped(activity: Activity) {
        // The stopped activity's name is saved on every stop, whether or not it is the tracked
        // one.
        authSharedPreferencesManager.putValueChecked(
            "KEY_LAST_ACTIVITY",
            activity.javaClass.name
        )
        // When moving from A to B, Android starts and resumes B before stopping A, so A no longer
        // matches here and the timer is only stamped when the app leaves the foreground.
        if (isLastActivity(activity)) {
            lastActivityClass = null
            logoutTimedMarker.markTime()
            sessionListener?.onSessionChanged(false)
        }
    }
}
