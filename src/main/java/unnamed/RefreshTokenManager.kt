/*
 * Refreshes the signed-in user's id token and reacts to the outcome. refreshIdToken reads the
 * current user, calls the refresh use case under a mutex shared by all instances, and hands the
 * response to handleRefreshResponse. That method saves the new tokens, or logs out when no user
 * remains. handleRefreshTokenExceptionShouldRetry sorts failures: a 401 starts a logout and
 * forbids a retry, cancellation is rethrown, and other errors are logged and may be retried.
 * isTokenExpiringSoon checks a stored expiry time.
 */
package unnamed

import android.app.Application
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import retrofit2.HttpException

abstract class RefreshTokenManager(
    private val application: Application,
    val accountManagerHelper: AccountManagerHelper,
    private val sharedPreferencesManager: AppDefaultSharedPreferencesManager,
    private val getRefreshTokenUseCase: GetRefreshTokenUseCase,
    private val logoutUseCase: LogoutUseCase,
    private val performWebViewLoginUseCase: PerformWebViewLoginUseCase,
    private val analyticsHelper: AnalyticsTracker,
    val saveAccessAndRefreshTokenUseCase: TokenSaver,
    private val resetAccessTokenExpireUseCase: ResetAccessTokenExpireUseCase,
) {
    companion object {
        /**
         * Because it sits in the companion object, refreshes from every instance of every subclass
         * are serialized, not just those of one instance.
         */
        private val refreshMutex = Mutex()
    }

    /**
     * A fresh callback is built on each call. Its onLoggedOut passes true to
     * LogoutHelper.handleLogout.
     */
    fun logoutCallback(): LoginCallback = object : LoginCallback {
        override fun onLoggedOut() {
            LogoutHelper.handleLogout(application, true)
        }
    }

    fun handleRefreshTokenExceptionShouldRetry(throwable: Throwable): Boolean {
        return when (throwable) {
            is HttpException -> {
                // Only 401 stops retries. Other HTTP codes, such as 500, are logged and return
                // true.
                if (throwable.code() == 401) {
                    Logger.info("Refresh idToken call returned ${throwable.code()}. Logging user out...")
                    // The logout is launched on the application scope and not awaited, so this
                    // non-suspending method returns false at once.
                    AppScopes.applicationScope().launch(ExceptionHandlerFactory.createContext("handleRefreshTokenExceptionShouldRetry")) { logoutAfterRefreshFailure() }
                    false
                } else {
                    Logger.logException(throwable)
                    true
                }
            }

            else -> {
                // Cancellation and interruption propagate instead of being logged, so a cancelled
                // caller unwinds rather than retrying.
                if (isCancellationException(throwable)) {
                    throw throwable
                } else {
                    Logger.logException(throwable)
                }
                true
            }
        }.also {
            if (it) Logger.info("Refresh idToken call failed. OK to retry.")
        }
    }

    /**
     * Only one level of cause is checked. Kotlin's coroutine CancellationException is this same
     * JVM class.
     */
    fun isCancellationException(throwable: Throwable): Boolean {
        if (throwable is CancellationException || throwable is InterruptedException) {
            return true
        }
        if (throwable is RuntimeException) {
            throwable.cause?.let {
                if (it is CancellationException || it is InterruptedException) {
                    return true
                }
            }
        }
        return false
    }

    fun isTokenExpiringSoon(): Boolean {
        // Despite its name, the stored value is an absolute epoch time in milliseconds. A value of
        // 0 means nothing is stored, and the method returns false. With an expiry of 1,000,000 and
        // a current time of 800,000, 200,000 ms remain, which is under 300,000, so it returns
        // true.
        val timeUntilTokenExpire = sharedPreferencesManager.getLong("TOKEN_EXPIRE_EPOCH_TIME")
        val currentTimeMillis = DateUtils.currentTimeMillis()
        // Expired, or less than five minutes left
        return timeUntilTokenExpire != 0L && (
                currentTimeMillis > timeUntilTokenExpire || timeUntilTokenExpire - currentTimeMillis < 300_000L
                )
    }

    suspend fun logoutAfterRefreshFailure() {
        analyticsHelper.trackErrorEvent(AnalyticsEvent("login", "login", "failure to refresh token"))
        logoutUseCase.logout(logoutCallback(), true)
    }

    /**
     * An empty id token saves nothing and returns the user's existing access token with the flag
     * false. A missing user triggers a logout and returns the new token unsaved with the flag
     * false.
     */
    suspend fun handleRefreshResponse(tokenResponse: TokenResponse): JwtWrapper {
        Logger.debug("Handling refresh token response...")
        val idToken = tokenResponse.idToken
        if (idToken.isEmpty()) {
            val user = accountManagerHelper.getCurrentUser()
            return JwtWrapper(user?.accessToken, false)
        }
        val user = accountManagerHelper.getCurrentUser()
        if (user == null) {
            Logger.warning("token refresh user was null")
            logoutUseCase.logout(logoutCallback(), false)
            return JwtWrapper(idToken, false)
        }
        // This throws if the current user has no id.
        resetAccessTokenExpireUseCase.reset(user.id!!)
        saveAccessAndRefreshTokenUseCase.saveTokens(
            accessToken = idToken,
            expiresIn = tokenResponse.expiresIn,
            refreshToken = tokenResponse.refreshToken ?: user.refreshToken,
            bioId = tokenResponse.bioId
        )
        performWebViewLoginUseCase.finish()
        Logger.debug("Refresh token success!")
        // The true flag marks that new tokens were saved.
        return JwtWrapper(idToken, true)
    }

    suspend fun refreshIdToken(
        trackLogin: Boolean,
    ): JwtWrapper? {
        // With no signed-in user, it returns null without taking the lock. The user is read before
        // locking, so a waiting call refreshes with that earlier user object.
        val currentUser = accountManagerHelper.getCurrentUser() ?: return null
        refreshMutex.withLock {
            // Exceptions from the use case reach the caller, and withLock still releases the
            // mutex.
            return getRefreshTokenUseCase.invoke(
                user = currentUser,
                requestBioTokens = false,
            )
                .let {
                    handleRefreshResponse(it).also { result ->
                        if (trackLogin) {
                            // The login analytics run for any handled response, including one
                            // whose flag is false.
                            analyticsHelper.restoreLoginType()
                            analyticsHelper.trackEventObject(
                                LoginSuccessEvent("login", "login", "login success").apply {
                                    addExtras(hashMapOf("loginbindbio" to null))
                                }
                            )
                        }
                    }
                }
        }
    }

    /** The analytics event of a sign-in restored by a token refresh. */
    class LoginSuccessEvent(
        private val channel: String,
        private val subChannel: String,
        private val cta: String
    ) : TrackingEvent {
        /**
         * getExtras returns this live map, so later addExtras calls show up in it.
         */
        private val extras = mutableMapOf<String, Any?>()

        fun addExtras(values: Map<String, Any?>) {
            extras.putAll(values)
        }

        override fun getChannel(): String = channel

        override fun getSubChannel(): String = subChannel

        override fun getCta(): String = cta

        /**
         * For "login", "login" and "login success", the key is "login:login" and the full key is
         * "login:login-login success".
         */
        override fun getKey(): String = "$channel:$subChannel"

        override fun getFullKey(): String = "$channel:$subChannel-$cta"

        override fun getExtras(): Map<String, Any?> = extras
    }
}
