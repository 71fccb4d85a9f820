/*
 * Keeps the UBI session in step with the signed-in account and then with the app's permissions.
 * syncUbiSession resolves the account, logs out or in through the use cases, requests permissions
 * and starts watching the missing-permission stream. handleEvents picks one action from a list of
 * home cards. checkUbiSession only ever logs out: when driverManager reports the current account
 * requires it, or when the caller forces it.
 */
package unnamed

import androidx.lifecycle.lifecycleScope
import com.vallenix.shell.ui.launcher.LauncherActivity
import javax.inject.Inject
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import unnamed.UbiAwarenessCard as ErrorEvent
import unnamed.User as Account

class UbiSessionManager @Inject constructor(
    private val accountManagerHelper: AccountManagerHelper,
    private val driverManager: DriverManager,
    private val ubiNotificationManager: UbiNotificationManager,
    private val ubiNavigationHelper: UbiNavigationHelper,
    private val loginUbiUseCase: LoginUbiUseCase,
    private val logoutUbiUseCase: LogoutUbiUseCase,
    private val isLoggedInUseCase: IsLoggedInUseCase,
    private val permissionsManager: PermissionsManager
) {
    suspend fun syncUbiSession(
        activity: HostActivity, onSuccess: () -> Unit, onRetry: () -> Unit, onCancel: () -> Unit
    ) {
        // Without a current user nothing else runs: no login, no permission request and no
        // collector.
        val account = accountManagerHelper.currentUser() ?: return

        // The session is settled before permissions are requested; a logout done inside is
        // followed by the isLoggedIn check, so the account is logged back in within the same call.
        handleUserAccountAndLogin(account)
        permissionsManager.requestPermissions(activity)
        // The collector lives in the activity's lifecycleScope, so it keeps running after this
        // suspend call returns; collectLatest drops handling of an older permission set when a
        // newer one arrives.
        activity.lifecycleScope.launch {
            permissionsManager.missingPermissions.collectLatest { permissions ->
                if (permissions.isEmpty()) {
                    ubiNotificationManager.checkPermissionNotification(activity, LauncherActivity::class.java)
                } else {
                    ubiNavigationHelper.showPermissionDialogIfNeeded(activity, onSuccess, onRetry, onCancel)
                }
            }
        }
    }

    suspend fun handleEvents(
        events: List<HomeCard>, activity: HostActivity,
        onSuccess: () -> Unit, onRetry: () -> Unit, onCancel: () -> Unit
    ) {
        coroutineScope {
            // The first recognised event decides the action; other events are skipped.
            for (event in events) {
                when (event) {
                    is LoginSuccessEvent -> {
                        syncUbiSession(activity, onSuccess, onRetry, onCancel)
                        return@coroutineScope
                    }

                    is OnboardPendingRegistration -> {
                        checkUbiSession(false)
                        return@coroutineScope
                    }

                    is ErrorEvent, is OnboardCompleteEvent -> {
                        checkUbiSession(true)
                        return@coroutineScope
                    }
                }
            }
            // Reached only when no event matched, including an empty list, so the session is
            // checked without a forced logout.
            checkUbiSession(false)
        }
    }

    private suspend fun handleUserAccountAndLogin(account: Account) {
        if (driverManager.requiresLogout(account)) logoutUbiUseCase.logout()
        if (!isLoggedInUseCase.isLoggedIn()) loginUbiUseCase.login(account, createSessionFailureCallback())
    }

    /**
     * The returned lambda throws when login reports false, so the exception surfaces wherever the
     * login use case invokes it.
     */
    fun createSessionFailureCallback() = { success: Boolean -> ensureUbiSessionEstablished(success) }

    private fun ensureUbiSessionEstablished(success: Boolean) {
        if (!success) throw Exception("Failed to establish UBI session.")
    }

    suspend fun checkUbiSession(logoutIfNoDriver: Boolean) {
        val account = accountManagerHelper.currentUser()
        // With no current user, hasDriver is false; for example checkUbiSession(false) with no
        // account does nothing, while checkUbiSession(true) still logs out.
        val hasDriver = account?.let { driverManager.requiresLogout(it) } == true
        if (hasDriver || logoutIfNoDriver) logoutUbiUseCase.logout()
    }
}
