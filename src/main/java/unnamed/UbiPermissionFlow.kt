/*
 * Sends the user to a UBI permission, dashboard or tutorial screen. checkPermissions runs setup
 * and the permission request, then watches the set of missing permissions. When none are missing
 * it routes on login and driver status, or logs in first. showPermissionDialogIfNeeded shows a
 * dialog until the user dismisses it once; its confirm button starts the same check. The only
 * mutable state is permissionJob, which keeps one collector per instance.
 */
package unnamed

import android.app.Activity
import android.content.DialogInterface
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import unnamed.PageTrackingKey as ViewEvent
import unnamed.UbiStrings as StringResources
import unnamed.UbiStrings as CommonStringResources

class UbiPermissionFlow(
    private val permissionManager: PermissionsManager,
    private val authSharedPreferencesManager: AppDefaultSharedPreferencesManager,
    private val driverManager: DriverManager,
    private val accountManagerHelper: AccountManagerHelper,
    private val dispatchers: CoroutineDispatchers,
    private val ubiNotificationManager: UbiNotificationManager,
    private val analyticsHelper: AnalyticsHelper,
    private val loginUbiUseCase: LoginUbiUseCase,
    private val isLoggedInUseCase: IsLoggedInUseCase,
    private val setupUbiUseCase: SetupUbiUseCase,
    private val getGenericValueUseCase: GetGenericValueUseCase,
) : UbiNavigationHelper {

    /**
     * The coroutine from the latest checkPermissions call, kept so the next call can cancel it
     * before starting another.
     */
    private var permissionJob: Job? = null

    override fun checkPermissions(
        activity: Activity,
        onUbiDashboard: () -> Unit,
        onUbiTutorial: () -> Unit,
        onUbiPermission: () -> Unit,
    ) {
        // Without this cancel, two collectors would run side by side and both would fire callbacks
        // for the same permission changes.
        permissionJob?.cancel()
        // The cast throws ClassCastException for an activity that is not a LifecycleOwner. The job
        // ends when that lifecycle is destroyed.
        permissionJob = (activity as LifecycleOwner).lifecycleScope.launch {
            setupUbiUseCase.setup(activity, true, false)
            permissionManager.requestPermissions(activity)
            // Collection keeps running for the life of the scope or until checkPermissions runs
            // again, so a callback may fire again
            // whenever the missing set changes; collectLatest cancels handling of an older set.
            permissionManager.missingPermissions.collectLatest { missingPermissions ->
                if (missingPermissions.isNotEmpty()) {
                    onUbiPermission()
                } else {
                    // If currentUser() returns null, nothing here runs and no callback fires,
                    // although the notification is already dismissed.
                    ubiNotificationManager.dismissNotification(activity)
                    accountManagerHelper.currentUser()?.let {
                        if (isLoggedInUseCase.isLoggedIn()) {
                            when {
                                // A logged-in user reaches the dashboard only if the driver
                                // manager reports them as a driver; anyone else gets the tutorial.
                                driverManager.isDriver(it) -> onUbiDashboard()
                                else -> onUbiTutorial()
                            }
                        } else {
                            // When login succeeds its callback calls checkPermissions again, which
                            // replaces the running collector with a new one.
                            loginUbiUseCase.login(
                                account = it,
                                callback = permissionResultCallback(activity, onUbiDashboard, onUbiTutorial, onUbiPermission)
                            )
                        }
                    }
                }
            }
        }
    }

    override fun showPermissionDialogIfNeeded(
        activity: HostActivity,
        onUbiDashboard: () -> Unit,
        onUbiTutorial: () -> Unit,
        onUbiPermission: () -> Unit,
    ) {
        // The flag defaults to false, so the dialog keeps appearing until it is dismissed.
        // Confirming does not set the flag, so a later call may show it again.
        val dismissedPermissionDialog = authSharedPreferencesManager.getBoolean("UBI_DISMISSED_PERMISSION_DIALOG", false)
        if (!dismissedPermissionDialog) {
            // The view is tracked only when the dialog is actually about to be shown.
            analyticsHelper.trackViewEventObject(ViewEvent("homepage", "onboard alert", "permission"))
            with(activity) {
                showAlertDialog(
                    title = getString(StringResources.ubiPermissionDialogTitle),
                    message = getGenericValueUseCase.getString("ubiPermissionAlwaysAlertDescription", null),
                    positiveBtnText = StringResources.ubiPermissionDialogConfirm,
                    confirmListener = confirmListener(activity, onUbiDashboard, onUbiTutorial, onUbiPermission),
                    negativeBtnText = CommonStringResources.dialogNegativeButton,
                    dismissListener = dismissListener(),
                )
            }
        }
    }

    fun dismissListener(): DialogInterface.OnClickListener {
        return DialogInterface.OnClickListener { dialogInterface, _ -> onDismissPermissionDialog(dialogInterface) }
    }

    private fun onDismissPermissionDialog(
        dialog: DialogInterface,
    ) {
        // Only this listener writes the flag, so it is the one path that stops the dialog from
        // appearing on later calls.
        authSharedPreferencesManager.putValueChecked("UBI_DISMISSED_PERMISSION_DIALOG", true)
        dialog.dismiss()
    }

    fun confirmListener(
        activity: Activity,
        onUbiDashboard: () -> Unit,
        onUbiTutorial: () -> Unit,
        onUbiPermission: () -> Unit,
    ): DialogInterface.OnClickListener {
        return DialogInterface.OnClickListener { dialogInterface, _ ->
            onPermissionDialogConfirmed(activity, onUbiDashboard, onUbiTutorial, onUbiPermission, dialogInterface)
        }
    }

    private fun onPermissionDialogConfirmed(
        activity: Activity,
        onUbiDashboard: () -> Unit,
        onUbiTutorial: () -> Unit,
        onUbiPermission: () -> Unit,
        dialog: DialogInterface,
    ) {
        // checkPermissions only launches a coroutine and returns, so the dialog closes right after
        // the check starts.
        checkPermissions(activity, onUbiDashboard, onUbiTutorial, onUbiPermission)
        dialog.dismiss()
    }

    /**
     * Wraps onPermissionResult as the login callback. A true result starts the whole check over,
     * and a false one shows a login-failed message.
     */
    fun permissionResultCallback(
        activity: Activity,
        onUbiDashboard: () -> Unit,
        onUbiTutorial: () -> Unit,
        onUbiPermission: () -> Unit,
    ): (granted: Boolean) -> Unit {
        return { granted ->
            onPermissionResult(activity, onUbiDashboard, onUbiTutorial, onUbiPermission, granted)
        }
    }

    private fun onPermissionResult(
        activity: Activity,
        onUbiDashboard: () -> Unit,
        onUbiTutorial: () -> Unit,
        onUbiPermission: () -> Unit,
        granted: Boolean,
    ) {
        // The four callbacks are passed on unchanged, so the restarted check routes to the same
        // screens.
        if (granted) {
            checkPermissions(activity, onUbiDashboard, onUbiTutorial, onUbiPermission)
        } else {
            (activity as LifecycleOwner).lifecycleScope.launch(dispatchers.main) {
                // A MessageHost shows the message itself, with 0 as the second argument; any other
                // activity gets a long Toast.
                if (activity is MessageHost) {
                    activity.showMessage(CommonStringResources.loginFailedMessage, 0)
                } else {
                    Toast.makeText(activity, CommonStringResources.loginFailedMessage, Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
