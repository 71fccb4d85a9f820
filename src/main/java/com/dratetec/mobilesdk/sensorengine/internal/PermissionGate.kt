package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineTask
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * The engine's permission requester (the geofence planter's and the activity transition manager's
 * wait; PermissionAwareFactory builds it): [requestPermissions] returns once every permission asked
 * for is granted. While it waits, the permissions manager re-reads the granted permissions at each
 * tick of [pollingTicker] (the backoff), and its list of missing permissions is watched.
 */
internal class PermissionGate(
    val permissionsManager: EngineTask,
    private val permissionChecker: PermissionChecker,
    private val pollingTicker: Flow<*>,
) : PermissionRequester {

    override suspend fun requestPermissions(requiredPermissions: List<String>) {
        if (requiredPermissions.all(permissionChecker::hasPermission)) {
            return
        }
        coroutineScope(hasPermissions(requiredPermissions))
    }

    /** The source form of the lowered CollectUpdatesLambda and RefreshCollector: a refresh at each tick. */
    suspend fun collectPermissionsUpdates() {
        pollingTicker.collect { permissionsManager.execute() }
    }
}
