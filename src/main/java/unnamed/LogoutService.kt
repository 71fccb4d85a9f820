package unnamed

import android.app.Activity

/** Ends the member's session: caches, cookies, tokens, then the account. */
interface LogoutService {
    suspend fun logout(
        activity: Activity,
        clearBiometrics: Boolean,
        removeAccount: Boolean,
        stayLoggedIn: Boolean,
        clearSession: Boolean
    )

    suspend fun performLogout(logoutAction: LogoutAction, stayLoggedIn: Boolean)

    /**
     * The session form (LogoutLifecycleCallbacks): the account is removed; [clearStayLoggedIn]
     * also clears stay-logged-in, [resetMemberPrefs] clears the session, and a grant-type mismatch
     * drops the biometric sign-in saved for the other grant.
     */
    suspend operator fun invoke(
        activity: Activity,
        clearStayLoggedIn: Boolean,
        skipSessionTimeoutDialog: Boolean,
        resetMemberPrefs: Boolean,
        isGrantTypeMismatch: Boolean
    ) = logout(activity, isGrantTypeMismatch, true, !clearStayLoggedIn, resetMemberPrefs)

    /** Logs out without a screen; [callback] is told once the account is removed. */
    suspend fun logout(callback: LoginCallback?, stayLoggedIn: Boolean) {
        performLogout(object : LogoutAction {
            override fun execute() {
                callback?.onLoggedOut()
                callback?.onLogout()
                callback?.onComplete()
            }
        }, stayLoggedIn)
    }
}

/** What runs once the account has been removed. */
interface LogoutAction {
    fun execute()
}

/** Logging out goes through [LogoutService]. */
typealias LogoutUseCase = LogoutService
