package unnamed

import android.app.Application
import javax.inject.Inject

/**
 * Removes the member's device account, then runs what the logout wants done afterwards. With
 * biometric sign-in on, the account stays (the member and the refresh token the logout keeps for
 * it), so that the next sign-in's biometric prompt finds the member.
 */
class RemoveAccountUseCase @Inject constructor(
    private val application: Application,
    private val accountManagerHelper: AccountManagerHelper,
    private val biometricPreferences: BiometricPreferences,
) {
    fun removeAccount(logoutAction: LogoutAction) {
        if (!biometricPreferences.isBiometricEnabled()) accountManagerHelper.removeAll(application)
        logoutAction.execute()
    }
}
