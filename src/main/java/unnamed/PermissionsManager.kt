package unnamed

import android.app.Activity
import kotlinx.coroutines.flow.Flow

/**
 * The driving score's permission states (PermissionProvider and its per-API forms): the missing
 * set, read again from the system at each request, and the kinds the member has been asked for.
 */
interface PermissionsManager {
    val missingPermissions: Flow<Map<PermissionKind, PermissionStatus>>

    suspend fun allowPermission(permission: PermissionKind)

    suspend fun refreshPermissions(activity: Activity)

    /** Reads every kind's state again, so [missingPermissions] emits the current missing set. */
    suspend fun requestPermissions(activity: Activity) = refreshPermissions(activity)

    /** The screen's activity asks again after the member may have changed a permission. */
    suspend fun requestActivityPermissions(activity: Activity) = refreshPermissions(activity)

    /** The system dialog for [permission] has answered: the kind counts as requested. */
    suspend fun requestPermission(permission: PermissionKind) = allowPermission(permission)
}
