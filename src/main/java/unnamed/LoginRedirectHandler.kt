/*
 * Decides where an activity goes after authentication. The coordinator is asked for the next step
 * on the background dispatcher. An unauthenticated step starts the login screen. An authenticated
 * one may lead to a logout and then login, or to onSuccess. startLogin copies four sign-out flags
 * from the host activity's intent onto the login intent before launching it. redirectAfterLogin
 * reads the stored route, navigates to it and finishes the activity.
 */
package unnamed

import android.content.Intent
import android.os.Build
import javax.inject.Inject
import kotlinx.coroutines.withContext

class LoginRedirectHandler @Inject constructor(
    private val getNextAuthenticationStepUseCase: AuthenticationCoordinator,
    private val logoutUseCase: LogoutUseCase,
    private val navigationHelper: NavigationHelper,
    private val getClubSettingsFromCacheUseCase: ClubSettingsResolver,
    private val appSharedPreferencesManager: PreferenceStore,
    private val coroutineDispatchers: CoroutineDispatchers2
) : AuthHandler {

    override suspend fun resolveAuthentication(
        activity: HostActivity,
        route: LoginRoute,
        onSuccess: (HostActivity.(Intent) -> Unit)?,
        forceLogout: Boolean
    ) {
        withContext(coroutineDispatchers.background) {
            val step = getNextAuthenticationStepUseCase.authenticate(route, activity)
            if (step.isAuthenticated) {
                logoutIfNeeded(activity, step.intent, onSuccess, forceLogout)
            } else {
                startLogin(activity, step.intent)
            }
        }
    }

    /**
     * The returned callback reopens login with the same intent once the caller reports completion;
     * logoutIfNeeded hands it to logoutUseCase.
     */
    fun createLoginCallback(
        activity: HostActivity,
        loginIntent: Intent,
    ): LoginCallback {
        return object : LoginCallback {
            override fun onComplete() {
                startLogin(activity, loginIntent)
            }
        }
    }

    private suspend fun logoutIfNeeded(
        activity: HostActivity,
        intent: Intent,
        onSuccess: (HostActivity.(Intent) -> Unit)?,
        forceLogout: Boolean
    ) {
        // Unless the logout is forced, an activity that is not its task's root just finishes,
        // uncovering the activity beneath it. Neither the logout check nor onSuccess runs in that
        // case.
        if (!forceLogout && !activity.isTaskRoot) {
            activity.finish()
            return
        }

        val clubSettings = getClubSettingsFromCacheUseCase.resolveClubSettings()
        // Logout needs both cached club settings and KEY_STAY_LOGGED_IN being false. A missing
        // preference counts as false, so a user who never chose to stay logged in is signed out.
        val shouldLogout = clubSettings != null && !appSharedPreferencesManager.getBoolean(
            "KEY_STAY_LOGGED_IN",
            false
        )

        if (shouldLogout) {
            Logger.log("Signing out due to not keep me logged in")
            logoutUseCase.logout(createLoginCallback(activity, intent), false)
        } else {
            // onSuccess may be null, in which case an authenticated user with stay-logged-in set,
            // or without club settings, gets no further action here.
            onSuccess?.invoke(activity, intent)
        }
    }

    fun startLogin(activity: HostActivity, loginIntent: Intent) {
        // Each flag defaults to false when the host intent lacks it, so the login intent always
        // carries all four keys.
        loginIntent.putExtra(
            "ARGS_USER_INITIATED_SIGN_OUT",
            activity.intent.getBooleanExtra("ARGS_USER_INITIATED_SIGN_OUT", false)
        )
        loginIntent.putExtra(
            "ARGS_IS_DELETE_PROFILE",
            activity.intent.getBooleanExtra("ARGS_IS_DELETE_PROFILE", false)
        )
        loginIntent.putExtra(
            "ARGS_FORCED_SIGN_OUT",
            activity.intent.getBooleanExtra("ARGS_FORCED_SIGN_OUT", false)
        )
        loginIntent.putExtra(
            "ARGS_GRANT_TYPE_MISMATCH",
            activity.intent.getBooleanExtra("ARGS_GRANT_TYPE_MISMATCH", false)
        )
        activity.startActivity(loginIntent)
    }

    override fun redirectAfterLogin(
        activity: HostActivity,
        loginIntent: Intent
    ) {
        // API 33 and above use the typed getter, while older versions cast with as?. Either way a
        // missing extra, or one of another type, yields a null route, which is passed to
        // navigateTo as is.
        val route: LoginRoute? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                loginIntent.getSerializableExtra("ARGS_MAIN_ACTIVITY_ROUTE", LoginRoute::class.java)
            } else {
                @Suppress("DEPRECATION")
                loginIntent.getSerializableExtra("ARGS_MAIN_ACTIVITY_ROUTE") as? LoginRoute
            }
        navigationHelper.navigateTo(activity, route)
        // The activity finishes after navigateTo returns, whatever route was found.
        activity.finish()
    }
}
