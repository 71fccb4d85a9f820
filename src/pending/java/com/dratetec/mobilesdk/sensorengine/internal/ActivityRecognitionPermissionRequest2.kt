/*
 * Requests activity recognition permission. It uses the platform permission when the build master
 * reports support for it, and the Google Play services permission string otherwise.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.Manifest
import kotlinx.coroutines.flow.FlowCollector

internal class ActivityRecognitionPermissionRequest2(private val owner: PermissionAwareDelegate) {

    /**
     * The collector is unused; the call only forwards a single-permission request to the watcher.
     */
    suspend operator fun invoke(collector: FlowCollector<*>) {
        owner.permissionWatcher.requestPermissions(
            listOf(
                when {
                    owner.buildMaster.supportsActivityRecognitionPermission() -> Manifest.permission.ACTIVITY_RECOGNITION
                    else -> "com.google.android.gms.permission.ACTIVITY_RECOGNITION"
                },
            ),
        )
    }
}
