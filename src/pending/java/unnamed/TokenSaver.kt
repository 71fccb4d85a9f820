package unnamed

import android.accounts.AccountManager
import android.app.Application
import javax.inject.Inject

class TokenSaver @Inject constructor(
    private val accountManagerHelper: AccountManagerHelper,
    private val application: Application,
    private val accountType: String,
    private val saveUserUseCase: SaveUserUseCase,
) {

    suspend fun saveTokens(
        accessToken: String,
        refreshToken: String,
        idToken: String,
        username: String,
    ) {
        val accountManager = AccountManager.get(application)
        AppLogger.log("Saving new idToken and refreshToken into realm and user object")
        // Nothing happens without an account. The old bearer token is invalidated before the new
        // one is set; the refresh token is kept as the account password.
        accountManagerHelper.getAccount(application)?.also { account ->
            accountManager.invalidateAuthToken(accountType, accountManager.peekAuthToken(account, "bearer"))
            accountManager.setAuthToken(account, "bearer", accessToken)
            accountManager.setPassword(account, refreshToken )
            // The user object is saved only if one exists.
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
