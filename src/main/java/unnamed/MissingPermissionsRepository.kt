/*
 * Tracks which required permissions are not yet granted and exposes the list as a read-only
 * StateFlow. The list is computed once at construction and recomputed only when refreshPermissions
 * is called, so grants made elsewhere stay invisible until then.
 */
package unnamed

import com.dratetec.mobilesdk.sensorengine.internal.PermissionChecker2
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class MissingPermissionsRepository @Inject constructor(
    private val permissionChecker: PermissionChecker2,
    private val requiredPermissionManager: RequiredPermissionManager
) : PermissionManager {

    /**
     * Calls computeMissingPermissions during construction, so both injected dependencies must
     * already be usable.
     */
    private val missingPermissionsState = MutableStateFlow(computeMissingPermissions())

    private val missingPermissionsFlow: StateFlow<List<String>> = missingPermissionsState.asStateFlow()

    override fun getMissingPermissions(): StateFlow<List<String>> {
        return missingPermissionsFlow
    }

    fun computeMissingPermissions(): List<String> {
        return requiredPermissionManager.getRequiredPermissions().filterNot { permission ->
            permissionChecker.hasPermission(permission)
        }
    }

    override suspend fun refreshPermissions() {
        missingPermissionsState.value = computeMissingPermissions()
    }
}
