/*
 * Stores new tokens in the Android AccountManager account and copies them onto the current user
 * object, which is then saved. The first saveTokens (named saveRefreshedTokens for Java callers)
 * resets the access-token expiry, fills in a missing refresh token and the username from the
 * stored user, and calls the second overload with the access token as the id token. The second
 * overload does nothing when no account is found.
 */
package unnamed

import android.accounts.AccountManager
import android.app.Application
import javax.inject.Inject
import javax.inject.Named

class TokenSaver @Inject constructor(
    private val accountManagerHelper: AccountManagerHelper,
    private val application: Application,
    @Named("accountType") private val accountType: String,
    private val saveUserUseCase: SaveUserUseCase,
    private val resetAccessTokenExpireUseCase: ResetAccessTokenExpireUseCase,
) {

    /** Saves refreshed tokens; [expiresIn] (seconds) sets when the new access token expires. */
    @JvmName("saveRefreshedTokens")
    suspend fun saveTokens(
        accessToken: String,
        expiresIn: String?,
        refreshToken: String?,
        bioId: String?,
    ) {
        // expiresIn is in seconds, so "3600" becomes 3600000 ms; a null or non-numeric value skips
        // the reset.
        expiresIn?.toLongOrNull()?.let { resetAccessTokenExpireUseCase.execute(it * 1000) }
        val user = accountManagerHelper.getUser()
        AppLogger.log("Saving refreshed tokens for module $bioId")
        saveTokens(
            accessToken = accessToken,
            refreshToken = refreshToken ?: user?.refreshToken.orEmpty(),
            idToken = accessToken,
            username = user?.username.orEmpty(),
        )
    }


    suspend fun saveTokens(
        accessToken: String,
        refreshToken: String,
        idToken: String,
        username: String,
    ) {
        val accountManager = AccountManager.get(application)
        AppLogger.log("Saving new idToken and refreshToken into realm and user object")
        accountManagerHelper.getAccount(application)?.also { account ->
            accountManager.invalidateAuthToken(accountType, accountManager.peekAuthToken(account, "bearer"))
            accountManager.setAuthToken(account, "bearer", accessToken)
            // The refresh token is kept as the account password.
            accountManager.setPassword(account, refreshToken )
            // Without a stored user, the account is still updated but nothing is saved through
            // saveUserUseCase.
            accountManagerHelper.getUser()?.apply {
                setUsername(username)
                setAccessToken(accessToken)
                setRefreshToken(refreshToken)
                setIdToken(idToken)
                saveUserUseCase.save(this)
            }
        }
    }
}
