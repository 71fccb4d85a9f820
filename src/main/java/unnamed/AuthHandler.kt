package unnamed

import android.content.Intent

/**
 * Decides where the app goes after the start checks: the signed-in user to the main screen at the
 * requested route, anyone else to club selection or login (implemented by LoginRedirectHandler).
 */
interface AuthHandler {
    suspend fun resolveAuthentication(
        activity: HostActivity,
        route: LoginRoute,
        onSuccess: (HostActivity.(Intent) -> Unit)?,
        forceLogout: Boolean,
    )

    fun redirectAfterLogin(activity: HostActivity, loginIntent: Intent)

    /**
     * Starts the app's first screen for [route] (home when null). Without [onSuccess] a signed-in
     * user is taken on with [redirectAfterLogin].
     */
    suspend fun launchApplication(
        activity: HostActivity,
        route: LoginRoute?,
        onSuccess: (HostActivity.(Intent) -> Unit)?,
        forceNewDeviceToken: Boolean = false,
    ) = resolveAuthentication(
        activity,
        route ?: LoginRoute.Home,
        onSuccess ?: { redirectAfterLogin(this, it) },
        forceNewDeviceToken,
    )

    suspend operator fun invoke(activity: HostActivity, route: LoginRoute?) =
        launchApplication(activity, route, null)
}
