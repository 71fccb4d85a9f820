package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.first as D
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope as ki1

/**
 * Completes only after the sequence flow's D() call returns.
 */
internal fun PermissionGate.hasPermissions(sequence: List<String>): suspend ki1.() -> Unit = {
    val job = launch { collectPermissionsUpdates() }

    PermissionSequenceFlow(permissionsManager.flow, sequence).D()

    // Stop the side job once the sequence flow has completed
    job.cancel()
}
