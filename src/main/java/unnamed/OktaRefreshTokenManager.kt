/*
 * Refreshes the user's token along one of two paths, chosen by the "Native Okta" feature flag.
 * With the flag on, a native sign-in either returns its id token marked true or, on any exception,
 * returns a wrapper with a null token marked false. With the flag off, the method can skip the
 * refresh when the caller only wants expiring tokens refreshed. Otherwise it runs the inherited
 * refreshIdToken through RetryExecutor with times set to 3. On both paths, a failure that is not a
 * cancellation is logged as an error and the user is logged out.
 */
package unnamed

import android.app.Application
import javax.inject.Inject

class OktaRefreshTokenManager @Inject constructor(
    application: Application,
    accountManagerHelper: AccountManagerHelper,
    sharedPreferencesManager: AppDefaultSharedPreferencesManager,
    getRefreshTokenUseCase: GetRefreshTokenUseCase,
    logoutUseCase: LogoutUseCase,
    performWebViewLoginUseCase: PerformWebViewLoginUseCase,
    analyticsHelper: AnalyticsHelper,
    saveAccessAndRefreshTokenUseCase: SaveAccessAndRefreshTokenUseCase,
    resetAccessTokenExpireUseCase: ResetAccessTokenExpireUseCase,
    private val getFeatureFlagUseCase: GetFeatureFlagUseCase,
    private val getOktaRefreshTokenUseCase: OktaSignInUseCase
) : RefreshTokenManager(
    application,
    accountManagerHelper,
    sharedPreferencesManager,
    getRefreshTokenUseCase,
    logoutUseCase,
    performWebViewLoginUseCase,
    analyticsHelper,
    saveAccessAndRefreshTokenUseCase,
    resetAccessTokenExpireUseCase
) {

    /**
     * When onlyIfExpiring is true, only the flag-off path reads it; the native path always signs
     * in.
     */
    suspend fun refreshToken(onlyIfExpiring: Boolean = false): JwtWrapper {
        var idTokenWrapper: JwtWrapper? = null

        if (getFeatureFlagUseCase.isFeatureEnabled("Native Okta")) {
            try {
                val authenticationResult = getOktaRefreshTokenUseCase.signIn()
                return JwtWrapper(authenticationResult.idToken, true)
            } catch (exception: Exception) {
                // A cancellation is only logged. Any other native sign-in failure ends the session.
                // Either way the caller gets an empty wrapper.
                if (isCancellationException(exception)) {
                    Logger.warn("ignoring refresh token failure exception=$exception")
                } else {
                    Logger.error(exception = Exception("refresh token failure: " + exception.message, exception))
                    logoutAfterRefreshFailure()
                }
            }
            // Reached only after a caught exception, because a successful sign-in returns from
            // inside the try.
            return JwtWrapper(null, false)

        } else {
            //option to prevent a force refresh if only refreshing an expired token
            if (onlyIfExpiring && !isTokenExpiringSoon()) {
                // No refresh happens here, so the stored access token is returned as is, marked
                // false, and is null when there is no user.
                return JwtWrapper(accountManagerHelper.getUser()?.accessToken, false)
            }

            try {
                // handleRefreshTokenExceptionShouldRetry decides for each exception whether
                // another attempt follows. The lambda stores each attempt's result in
                // idTokenWrapper, which is read after the call.
                RetryExecutor.retry<Unit>(
                    retryCondition = this::handleRefreshTokenExceptionShouldRetry,
                    times = 3,
                    retryFunction = { attemptNumber ->
                        Logger.info("Refreshing idToken Synchronously attemptNumber=$attemptNumber")
                        idTokenWrapper = refreshIdToken(false)
                    }
                )

            } catch (exception: Exception) {
                if (isCancellationException(exception)) {
                    Logger.warn("ignoring refresh token failure exception=$exception")
                } else {
                    Logger.error(exception = Exception("refresh token failure: " + exception.message, exception))
                    logoutAfterRefreshFailure()
                }
            }
        }

        // If every attempt failed, idTokenWrapper is still null, so the stored access token is
        // returned with false instead of a new one.
        return idTokenWrapper ?: JwtWrapper(accountManagerHelper.getUser()?.accessToken, false)
    }
}
