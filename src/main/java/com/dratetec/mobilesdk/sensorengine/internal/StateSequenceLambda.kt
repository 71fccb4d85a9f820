package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

/**
 * Completes only after the sequence flow's first() call returns.
 */
internal fun PermissionGate.hasPermissions(sequence: List<String>): suspend CoroutineScope.() -> Unit = {
    val job = launch { collectPermissionsUpdates() }

    PermissionSequenceFlow(permissionsManager.flow, sequence).first()

    // Stop the side job once the sequence flow has completed
    job.cancel()
}
