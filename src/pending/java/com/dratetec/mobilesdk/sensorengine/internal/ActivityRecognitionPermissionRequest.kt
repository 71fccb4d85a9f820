/*
 * Asks the permission watcher for activity recognition access. It requests the platform permission
 * when the build supports platform activity recognition and the Play services permission
 * otherwise. The collector is accepted, but nothing is emitted to it.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector

internal class ActivityRecognitionPermissionRequest(private val owner: PermissionAwareDelegate) {
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        owner.permissionWatcher.requestPermissions(
            permissions = listOf(
                if (owner.buildMaster.supportsPlatformActivityRecognition()) {
                    "android.permission.ACTIVITY_RECOGNITION"
                } else {
                    "com.google.android.gms.permission.ACTIVITY_RECOGNITION"
                }
            )
        )
    }
}
