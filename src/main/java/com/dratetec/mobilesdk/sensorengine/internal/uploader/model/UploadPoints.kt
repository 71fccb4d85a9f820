/*
 * Holds one upload's batch of collected readings, with a separate nullable list for each kind:
 * motion sensors, location, geofence, activity, events, infractions, pressure, orientation,
 * significant motion and state, plus an integer trip-end hint.
 */
package com.dratetec.mobilesdk.sensorengine.internal.uploader.model

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AccelerometerData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ActivityRecognitionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.EventData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GeofenceData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GravityData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GyroscopeData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.InfractionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.MagnetometerData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.PressureData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.QuaternionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.SignificantMotionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.UserAccelerationData

/**
 * Each list may be null or empty, and the generated equals and hashCode treat those two cases as
 * different and compare the lists element by element. The accelerometer, geofence, GPS, gravity,
 * gyroscope and magnetometer lists are internal, so callers outside this module can pass them to
 * the public constructor but cannot read them back.
 */
data class UploadPoints(
    val tripEndHint: Int,
    internal val accelerometerPoints: List<AccelerometerData>?,
    val activityPoints: List<ActivityRecognitionData>?,
    val eventPoints: List<EventData>?,
    internal val geofencePoints: List<GeofenceData>?,
    internal val gpsPoints: List<LocationData>?,
    internal val gravityPoints: List<GravityData>?,
    internal val gyroscopePoints: List<GyroscopeData>?,
    val infractionPoints: List<InfractionData>?,
    internal val magnetometerPoints: List<MagnetometerData>?,
    val pressurePoints: List<PressureData>?,
    val quaternionPoints: List<QuaternionData>?,
    val sigmoPoints: List<SignificantMotionData>?,
    val statePoints: List<StateData>?,
    val userAccelPoints: List<UserAccelerationData>?
)
