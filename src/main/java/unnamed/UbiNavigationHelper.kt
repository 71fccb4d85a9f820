package unnamed

import android.app.Activity

/**
 * Routes a member into the driving-score screens: after the SDK is set up and its permissions are
 * checked, exactly one of the dashboard, tutorial or permission callbacks runs (UbiPermissionFlow).
 */
interface UbiNavigationHelper {
    fun checkPermissions(
        activity: Activity,
        onUbiDashboard: () -> Unit,
        onUbiTutorial: () -> Unit,
        onUbiPermission: () -> Unit,
    )

    fun showPermissionDialogIfNeeded(
        activity: HostActivity,
        onUbiDashboard: () -> Unit,
        onUbiTutorial: () -> Unit,
        onUbiPermission: () -> Unit,
    )

    /** The UBI graph's name for [checkPermissions]. */
    fun route(
        activity: Activity,
        onDashboard: () -> Unit,
        onTutorial: () -> Unit,
        onPermission: () -> Unit,
    ) = checkPermissions(activity, onDashboard, onTutorial, onPermission)
}
