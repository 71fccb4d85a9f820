package unnamed

import javax.inject.Inject

/**
 * Signs the member into the driving-score SDK with the app's own access token (the SDK's
 * token sign-in, the club as company, the member's customer id as the driver), registering the
 * driver when new; [login]'s callback answers whether the SDK session was established.
 */
class LoginUbiUseCase @Inject constructor(
    private val ubiManager: UbiManager,
) {
    suspend fun login(account: User, callback: (Boolean) -> Unit) {
        val authenticationManager = ubiManager.authenticationManager
        val token = account.accessToken
        if (authenticationManager == null || token.isNullOrEmpty()) {
            callback(false)
            return
        }
        val success = try {
            authenticationManager.loginWithToken(account.clubCode, account.customerId, token, true, false)
            true
        } catch (e: Exception) {
            Logger.log("UBI login failed: ${e.message}")
            false
        }
        callback(success)
    }
}
