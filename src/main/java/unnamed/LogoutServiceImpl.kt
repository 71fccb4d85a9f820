/*
 * Logs the user out in one fixed order. logout wraps the activity and three of its flags in a
 * LogoutAction that calls LogoutHelper.instance.logout, then passes that action to performLogout.
 * performLogout clears stored preferences, caches and cookies, and records the logout in
 * analytics. It may start a refresh-token revocation and revoke Okta credentials. It ends by
 * handing the action to removeAccountUseCase.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.webkit.CookieManager
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.Logger.AnalyticsAppStateFlags

class LogoutServiceImpl @Inject constructor(
    private val appDefaultSharedPreferencesManager: AppDefaultSharedPreferencesManager,
    private val context: Context,
    private val biometricSharedPreferencesManager: BiometricSharedPreferencesManager,
    private val accountManagerHelper: AccountManagerHelper,
    private val revokeRefreshTokenUseCase: RevokeRefreshTokenUseCase,
    private val removeAccountUseCase: RemoveAccountUseCase,
    private val analyticsHelper: AnalyticsHelper,
    private val invalidateCacheUseCase: InvalidateCacheUseCase,
    private val getFeatureFlagUseCase: GetFeatureFlagUseCase,
    private val getOktaCredentialUseCase: GetOktaCredentialUseCase,
) : LogoutService {

    override suspend fun logout(
        activity: Activity,
        clearBiometrics: Boolean,
        removeAccount: Boolean,
        stayLoggedIn: Boolean,
        clearSession: Boolean
    ) {
        // The callback captures only the activity and three flags; stayLoggedIn is used by
        // performLogout alone.
        val logoutAction = createLogoutCallback(activity, clearBiometrics, removeAccount, clearSession)
        performLogout(logoutAction, stayLoggedIn)

    }

    override suspend fun performLogout(logoutAction: LogoutAction, stayLoggedIn: Boolean) {
        if (!stayLoggedIn) {
            appDefaultSharedPreferencesManager.putValue("KEY_STAY_LOGGED_IN", false)
        }
        invalidateCacheUseCase()
        context.getSharedPreferences("ACESharedPreferences", Context.MODE_PRIVATE).edit().clear().apply()

        val lastLoginType =
            appDefaultSharedPreferencesManager.getString("SHARED_KEY_LOGIN_TYPE_TAG")

        // A missing login type is sent as an empty string, so setLoginType is never given null.
        analyticsHelper.setLoginType(lastLoginType ?: "")
        AppLogger.analytics.log(AnalyticsAppStateFlags.Logout)

        getCookieManager().removeAllCookies(null)
        // Flushing writes the cookie removal to storage rather than leaving it only in memory.
        getCookieManager().flush()

        // The refresh token is revoked unless the user chose not to stay logged in and has
        // biometrics enabled; for example, stayLoggedIn=false with biometrics on skips revocation.
        if (stayLoggedIn || !biometricSharedPreferencesManager.isBiometricEnabled()){
            // With no stored access token, revocation is skipped.
            accountManagerHelper.getAccessToken()?.let { accessToken ->
                revokeRefreshToken(
                    accessToken.refreshToken, accessToken.clubCode
                )
            }

        }

        if(stayLoggedIn){

            biometricSharedPreferencesManager.clear()
        }

        CacheRegistry.instance.clearAll()

        // A null flag result counts as disabled, because only an explicit true passes this check.
        if (getFeatureFlagUseCase.isFeatureEnabled("Native Okta") == true) {
            getOktaCredentialUseCase().revoke()
        }


        // This runs last, after every local clean-up step above.
        removeAccountUseCase.removeAccount(logoutAction)
    }


    fun getCookieManager(): CookieManager = CookieManager.getInstance()

    fun createLogoutCallback(
        activity: Activity,
        clearBiometrics: Boolean,
        removeAccount: Boolean,
        clearSession: Boolean
    ) : LogoutAction = object : LogoutAction{
        override fun execute() {
            LogoutHelper.instance.logout(
                activity = activity,
                clearBiometrics = clearBiometrics,
                removeAccount = removeAccount,
                clearSession = clearSession
            )
        }
    }

    /**
     * Revokes refresh token.
     */
    fun revokeRefreshToken(refreshToken: String, clubCode: String): Job {
        // launch returns at once and performLogout ignores the Job, so revocation may still be
        // running when removeAccount runs.
        return AppCoroutines.scope().launch(CoroutineContextProvider.create("<init>")) {
            revokeRefreshTokenUseCase.revoke(refreshToken, clubCode)
        }
    }
}
