/*
 * Adapts a Play Services DetectedActivity to DualIntProvider, reading its confidence and type on
 * every call.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.google.android.gms.location.DetectedActivity

// Wraps a DetectedActivity.
class DetectedActivityWrapper(src: DetectedActivity) : DualIntProvider {
    private val activity = src
    override fun getConfidence(): Int = activity.confidence
    override fun getType(): Int = activity.type
}
