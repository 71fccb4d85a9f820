/*
 * Keeps the signed-in user's tokens current by one of two paths, chosen on each call by the
 * "Native Okta" feature flag. Neither path suspends the caller: each launches its work on the
 * app-wide scope. The flag path signs in and saves tokens only when no credential token exists.
 * The other path refreshes an id token that is expiring soon, retrying up to three times, and
 * keeps that job in the shared companion slot so that a later call or another caller can cancel
 * it. A failure in that job that is not a cancellation leads to logout.
 */
package unnamed

import android.app.Application
import java.util.concurrent.CancellationException
import javax.inject.Inject

class RefreshTokenOrLogOutUseCase @Inject constructor(
    application: Application,
    accountManagerHelper: AccountManagerHelper,
    sharedPreferencesManager: AppDefaultSharedPreferencesManager,
    getRefreshTokenUseCase: GetRefreshTokenUseCase,
    logoutUseCase: LogoutService,
    performWebViewLoginUseCase: PerformWebViewLoginUseCase,
    analyticsHelper: AnalyticsHelper,
    saveAccessAndRefreshTokenUseCase: TokenSaver,
    resetAccessTokenExpireUseCase: ResetAccessTokenExpireUseCase,
    private val updateZipCodeCacheUseCase: UserMembershipSyncer,
    private val getFeatureFlagUseCase: FeatureFlagManager,
    private val getOktaCredentialUseCase: GetOktaCredentialUseCase,
    private val getUserFromOktaUseCase: GetUserFromOktaUseCase,
    private val getOktaRefreshTokenUseCase: OktaSignInUseCase
) : RefreshTokenManager(
    application = application,
    accountManagerHelper = accountManagerHelper,
    sharedPreferencesManager = sharedPreferencesManager,
    getRefreshTokenUseCase = getRefreshTokenUseCase,
    logoutUseCase = logoutUseCase,
    performWebViewLoginUseCase = performWebViewLoginUseCase,
    analyticsHelper = analyticsHelper,
    saveAccessAndRefreshTokenUseCase = saveAccessAndRefreshTokenUseCase,
    resetAccessTokenExpireUseCase = resetAccessTokenExpireUseCase
) {

    /**
     * The job reference lives in the companion, so every instance of this class shares a single
     * slot for the refresh job.
     */
    companion object RefreshTokenJobHolder {
        private var refreshTokenJob: Deferred2? = null
        fun cancelRefreshTokenJob() {
            refreshTokenJob?.cancel(CancellationException("cancelRefreshTokenJob was invoked"))
        }

        fun getRefreshTokenJob() = refreshTokenJob
    }

    /**
     * Reached through the error callback of the refresh coroutine's context. Cancellations, such
     * as the one sent by cancelRefreshTokenJob, are only logged. Any other failure is logged and
     * then leads to logout, which runs in its own app-scope coroutine.
     */
    private fun handleRefreshTokenFailure(throwable: Throwable) {
        if (isCancellationException(throwable)) {
            AppLogger.instance.verbose("ignoring refresh token failure exception=$throwable")
        } else {
            AppLogger.instance.error(
                Exception("refresh token failure: ${throwable.message}", throwable)
            )
            CoroutineLauncher.launch(
                AppCoroutines.appScope(),
                CoroutineNameProvider.instance.createContext("RefreshTokenOrLogOutUseCase.invoke")
            ) {
                logoutAfterRefreshFailure()
            }
        }
    }

    /** Refreshes the id token when it is about to expire, or whenever [forceTokenRefresh] is set. */
    private suspend fun refreshToken(forceTokenRefresh: Boolean): JwtWrapper? =
        if (forceTokenRefresh || isTokenExpiringSoon()) refreshIdToken(trackLogin = false) else null

    /**
     * Returns at once. The work runs on the app scope, so callers get no result and see no
     * failure.
     */
    fun refreshIdTokenIfNeeded() {
        if (getFeatureFlagUseCase.isFeatureEnabled("Native Okta")) {

            CoroutineLauncher.launch(
                AppCoroutines.appScope(),
                CoroutineNameProvider.instance.createContext("invoke")
            ) {
                val credential = getOktaCredentialUseCase()
                // Only fetch and store new tokens when no credential token is present
                if (credential.tokenOrNull() == null) {
                    val token = getOktaRefreshTokenUseCase.signIn()
                    saveAccessAndRefreshTokenUseCase.saveTokens(
                        token.idToken,
                        token.refreshToken!!,
                        getUserFromOktaUseCase.fetchUserProfile().accessToken,
                        token.accountType!!
                    )
                    // The membership sync runs only after the new tokens are saved.
                    updateZipCodeCacheUseCase.syncMembershipToUser()
                }
            }
        } else if (isTokenExpiringSoon()) {
            // The previous job is cancelled before its slot is overwritten, so a refresh started
            // by an earlier call does not keep running beside the new one.
            cancelRefreshTokenJob()
            AppLogger.instance.info("Refreshing idToken Asynchronously")
            refreshTokenJob = CoroutineLauncher.launch(
                AppCoroutines.appScope(),
                CoroutineNameProvider.instance.createContext(
                    "invoke",
                    onErrorCoroutineNameCallback = { this.handleRefreshTokenFailure(it) }
                )
            ) {
                // Each attempt forces the refresh, because expiry was already checked before
                // launch. The shouldRetry function decides whether a thrown exception leads to
                // another of the three attempts. The membership sync runs only when the returned
                // token reports isRefreshed.
                RetryExecutor.retry(
                    attempts = 3,
                    block = { count: Int ->
                        AppLogger.instance.info("Refreshing idToken Asynchronously attemptNumber=$count")
                        refreshToken(forceTokenRefresh = true)?.let { tokenPair ->
                            if (tokenPair.isRefreshed) {
                                updateZipCodeCacheUseCase.syncMembershipToUser()
                            }
                        }
                    },
                    shouldRetry = ::handleRefreshTokenExceptionShouldRetry
                )
            }
        } else {
            // Reached only when the flag is off and the token is not expiring soon.
            AppLogger.instance.info("idToken is refreshed. Doing nothing")
        }
    }
}
