package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * The drive detector's required permissions split into those granted and those missing.
 */
data class PermissionsDiff(
    val granted: List<String>,
    val missing: List<String>,
)

/** The permission check: returns once every required permission is granted. */
interface PermissionReporter {
    suspend fun reportPermissions()
}

/** The required permissions as granted and missing, again whenever the missing ones change. */
interface MissingPermissionsSource {
    fun observeMissingPermissions(requiredPermissions: List<String>): Flow<PermissionsDiff>
}

/** The missing required permissions, read again on [refreshPermissions]. */
interface PermissionManager {
    fun getMissingPermissions(): StateFlow<List<String>>

    suspend fun refreshPermissions()
}

/** A permission diff as the permission diagnostic event, stamped with [time]. */
object DiagnosticEventFactory {
    fun create(diff: PermissionsDiff, time: DrivingState): PermissionDiagnosticEvent =
        PermissionDiagnosticEvent(time.systemMillis ?: System.currentTimeMillis(), diff.granted, diff.missing)
}
