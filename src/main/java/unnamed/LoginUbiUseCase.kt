package unnamed

import android.content.Context
import com.jalrazo.calif.ubi.domain.CrashDetectionFeatureFlagWorker
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * Signs the member into the driving-score SDK with the app's own access token (the SDK's
 * token sign-in, the club as company, the member's customer id as the driver), registering the
 * driver when new; [login]'s callback answers whether the SDK session was established. The member
 * signed in becomes the phone's driver (DriverManager; an enrolled driver stays enrolled), so that the
 * next member's score card signs them out first (UbiSessionManager, DriverManager.requiresLogout),
 * and the daily check of the club's crash-detection flags is scheduled (CrashDetectionFeatureFlagWorker).
 */
class LoginUbiUseCase @Inject constructor(
    private val ubiManager: UbiManager,
    private val driverManager: DriverManager,
    @ApplicationContext private val context: Context,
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
            if (!driverManager.isDriver(account)) driverManager.setDriver(account)
            CrashDetectionFeatureFlagWorker.enqueueUniquePeriodicWork(context, account.clubCode)
            true
        } catch (e: Exception) {
            Logger.log("UBI login failed: ${e.message}")
            false
        }
        callback(success)
    }
}
