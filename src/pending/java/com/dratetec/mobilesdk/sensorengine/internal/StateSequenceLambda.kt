package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.D
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope as ki1

/**
 * Completes only after the sequence flow's D() call returns.
 */
internal fun PermissionGate.hasPermissions(sequence: List<String>): suspend ki1.() -> Unit = {
    val job = launch { collectPermissionsUpdates() }

    PermissionSequenceFlow(permissionsManager.permissionFlow(), sequence).D()

    // Stop the side job once the sequence flow has completed
    job.a()
}
