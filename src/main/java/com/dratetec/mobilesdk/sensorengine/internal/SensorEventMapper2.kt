/*
 * Converts Android SensorEvent readings into the engine's data models, copying the event timestamp
 * unchanged into each. Accelerometer, gravity and user acceleration readings have every axis
 * negated. Gyroscope, pressure, quaternion and magnetometer values keep their sign. Each mapper
 * reads fixed indices from the values array, so an event with too few values throws an index
 * exception.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.hardware.SensorEvent
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AccelerometerData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GravityData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GyroscopeData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.MagnetometerData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.PressureData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.QuaternionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.UserAccelerationData
import kotlin.reflect.KClass

object SensorEventMapper2 {

    /**
     * Each axis is negated, so values 1.0, -2.0, 3.0 become xAccel -1.0, yAccel 2.0 and zAccel
     * -3.0.
     */
    internal fun toAccelerometerData(event: SensorEvent) : AccelerometerData {
        return AccelerometerData(
            timestamp = event.timestamp,
            xAccel = -event.values[0],
            yAccel = -event.values[1],
            zAccel = -event.values[2]
        )
    }

    /**
     * Needs at least four values, and index 3 becomes w, so values 0.1, 0.2, 0.3, 0.9 give w 0.9.
     * The collector origin is assigned after construction.
     */
    fun toQuaternionData(event: SensorEvent, collectorOrigin: KClass<out PipelineStateSource>): QuaternionData {
        return QuaternionData(
            timestamp = event.timestamp,
            w = event.values[3],
            x = event.values[0],
            y = event.values[1],
            z = event.values[2]
        ).apply {
            this.collectorOrigin = collectorOrigin
        }
    }

    internal fun toGravityData(event: SensorEvent): GravityData {
        return GravityData(
            timestamp = event.timestamp,
            xAccel = -event.values[0],
            yAccel = -event.values[1],
            zAccel = -event.values[2]
        )
    }

    internal fun toGyroscopeData(event: SensorEvent): GyroscopeData {
        return GyroscopeData(
            timestamp = event.timestamp,
            xGyroscope = event.values[0],
            yGyroscope = event.values[1],
            zGyroscope = event.values[2]
        )
    }

    /**
     * Needs six values: indices 0 to 2 are the uncalibrated axes, indices 3 to 5 are the bias, and
     * the event accuracy is copied as well.
     */
    internal fun toMagnetometerData(event: SensorEvent): MagnetometerData {
        return MagnetometerData(
            timestamp = event.timestamp,
            xBias = event.values[3],
            yBias = event.values[4],
            zBias = event.values[5],
            xUncalibrated = event.values[0],
            yUncalibrated = event.values[1],
            zUncalibrated = event.values[2],
            accuracy = event.accuracy
        )
    }

    fun toPressureData(event: SensorEvent): PressureData {
        return PressureData(
            timestamp = event.timestamp,
            pressure = event.values[0]
        )
    }

    fun toUserAccelerationData(event: SensorEvent): UserAccelerationData {
        return UserAccelerationData(
            timestamp = event.timestamp,
            xAccel = -event.values[0],
            yAccel = -event.values[1],
            zAccel = -event.values[2]
        )
    }
}
