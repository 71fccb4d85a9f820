package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.D
import unnamed.d
import unnamed.ki1

/**
 * Completes only after the sequence flow's D() call returns.
 */
internal fun PermissionGate.hasPermissions(sequence: List<String>): suspend ki1.() -> Unit = {
    val job = d { collectPermissionsUpdates() }

    PermissionSequenceFlow(permissionsManager.permissionFlow(), sequence).D()

    // Stop the side job once the sequence flow has completed
    job.a()
}
