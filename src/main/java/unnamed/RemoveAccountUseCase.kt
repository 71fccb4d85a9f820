package unnamed

import android.app.Application
import javax.inject.Inject

/** Removes the member's device account, then runs what the logout wants done afterwards. */
class RemoveAccountUseCase @Inject constructor(
    private val application: Application,
    private val accountManagerHelper: AccountManagerHelper
) {
    fun removeAccount(logoutAction: LogoutAction) {
        accountManagerHelper.removeAll(application)
        logoutAction.execute()
    }
}
