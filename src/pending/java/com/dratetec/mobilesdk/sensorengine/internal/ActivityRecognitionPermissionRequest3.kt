package com.dratetec.mobilesdk.sensorengine.internal

import android.Manifest
import kotlinx.coroutines.flow.FlowCollector

/**
 * Requests access to the activity recognition permission when called
 *
 * @param owner parent [PermissionAwareDelegate] class the lambda was instantiated from
 */
internal class ActivityRecognitionPermissionRequest3(private val owner: PermissionAwareDelegate) : suspend FlowCollector<Any?>.() -> Unit {

    /**
     * Requests the platform permission when the platform supports it, otherwise the Play services one
     */
    override suspend operator fun FlowCollector<Any?>.invoke() {
        // Exactly one permission name is requested per call. The choice follows the platform version
        // the app runs on.
        owner.permissionWatcher.requestPermissions(
            listOf(
                if (owner.buildMaster.isPaused)
                    Manifest.permission.ACTIVITY_RECOGNITION
                else
                    "com.google.android.gms.permission.ACTIVITY_RECOGNITION"
            )
        )
    }
}
