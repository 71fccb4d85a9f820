package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * The screen side of a logout: once the account is gone, the member is sent back to the app's
 * start screen, with the screens of the old session closed.
 */
class LogoutHelper {

    fun logout(activity: Activity, clearBiometrics: Boolean, removeAccount: Boolean, clearSession: Boolean) {
        Logger.info("logged out clearBiometrics=$clearBiometrics removeAccount=$removeAccount clearSession=$clearSession")
        handleLogout(activity, clearSession)
        activity.finish()
    }

    companion object {
        val instance = LogoutHelper()

        /** Opens the launcher screen; with [clearTask] the old session's screens are closed. */
        fun handleLogout(context: Context, clearTask: Boolean) {
            val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (clearTask) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }
    }
}
