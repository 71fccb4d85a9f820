package unnamed

import android.content.Context
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.shouldShowRationale

/**
 * Asks for a runtime permission from a screen's link: the system dialog while Android still offers
 * it (not yet asked, or refused once so a rationale may be shown), otherwise the app's settings
 * page, where the user can grant it.
 */
@OptIn(ExperimentalPermissionsApi::class)
object PermissionRequester {
    private val requestedPermissions = mutableSetOf<String>()

    fun requestPermission(permissionState: PermissionState, context: Context) {
        when {
            permissionState.status.isGranted -> Unit
            permissionState.status.shouldShowRationale ||
                requestedPermissions.add(permissionState.permission) -> permissionState.launchPermissionRequest()
            else -> IntentLauncher.openAppSettings(context)
        }
    }
}
