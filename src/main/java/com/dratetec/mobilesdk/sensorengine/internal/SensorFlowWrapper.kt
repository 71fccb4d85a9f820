/*
 * Forwards the engine's SDK setup calls and sensor samples to one SensorFlow instance and keeps no
 * state of its own. Setup calls pass straight through, except that initialize gives the SDK the
 * handler taken from the handler provider. Each sample goes through onSensorSample as a sensor
 * type, the sample's timestamp and a Double array of its readings, in a fixed order per type.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import com.talvario.sdk.sensorflowinterface.SensorFlow
import com.talvario.sdk.sensorflowinterface.SensorFlowDelegate
import com.talvario.sdk.sensorflowinterface.SensorFlowLogLevel
import com.talvario.sdk.sensorflowinterface.SensorFlowLogger
import com.talvario.sdk.sensorflowinterface.SensorFlowSensorType
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AccelerometerData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GyroscopeData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.MagnetometerData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.PressureData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.QuaternionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.UserAccelerationData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.LocationTuple

/**
 * The [StateStore] over the SensorFlow SDK (written from its callers): each call goes to the SDK,
 * which runs on the handler the engine's handler provider gives. Each sample goes to the SDK as its
 * sensor type, time and values.
 */
class SensorFlowWrapper(private val sensorFlow: SensorFlow) : StateStore {
    /**
     * Fixed at true, so the wrapper reports itself active whether or not initialize has run.
     */
    override val isActive = true

    /**
     * handler() is called at the moment initialize runs, so the SDK gets whatever handler the
     * provider returns then.
     */
    override fun initialize(
        context: Context,
        handlerProvider: HandlerProvider,
        logLevel: SensorFlowLogLevel,
        logger: SensorFlowLogger,
        delegate: SensorFlowDelegate
    ) = sensorFlow.initialize(context, handlerProvider.handler(), logLevel, logger, delegate)

    override fun onSensorCollectionChanged(collectors: Set<SensorFlowSensorType>) =
        sensorFlow.onSensorCollectionChanged(collectors)

    override fun setRemoteConfig(config: Map<String, Any>) = sensorFlow.setRemoteConfig(config)

    override fun onModelServiceDownloadCompleted(id: Int, success: Boolean) =
        sensorFlow.onModelServiceDownloadCompleted(id, success)

    /**
     * The array is lat, lon, accuracy; lat and lon go into doubleArrayOf as they are, so they are
     * already Doubles, and only horizontalAccuracy is widened.
     */
    override fun onLocationTuple(locationTuple: LocationTuple) = sensorFlow.onSensorSample(
        SensorFlowSensorType.LOCATION, locationTuple.timestamp,
        doubleArrayOf(locationTuple.lat, locationTuple.lon, locationTuple.horizontalAccuracy.toDouble()),
    )

    override fun onAccelerometerData(accelerometerData: AccelerometerData) = with(accelerometerData) {
        sensorFlow.onSensorSample(SensorFlowSensorType.ACCELEROMETER, timestamp, values(xAccel, yAccel, zAccel))
    }

    /**
     * The uncalibrated x, y and z readings are sent, not calibrated ones.
     */
    override fun onMagnetometerData(magnetometerData: MagnetometerData) = with(magnetometerData) {
        sensorFlow.onSensorSample(SensorFlowSensorType.MAGNETOMETER, timestamp, values(xUncalibrated, yUncalibrated, zUncalibrated))
    }

    override fun onPressureData(pressureData: PressureData) =
        sensorFlow.onSensorSample(SensorFlowSensorType.PRESSURE, pressureData.timestamp, values(pressureData.pressure))

    override fun onGyroscopeData(gyroscopeData: GyroscopeData) = with(gyroscopeData) {
        sensorFlow.onSensorSample(SensorFlowSensorType.GYROSCOPE, timestamp, values(xGyroscope, yGyroscope, zGyroscope))
    }

    /**
     * The readings go scalar first, in the order w, x, y, z, so the SDK receives four values.
     */
    override fun onQuaternionData(quaternionData: QuaternionData) = with(quaternionData) {
        sensorFlow.onSensorSample(SensorFlowSensorType.QUATERNION, timestamp, values(w, x, y, z))
    }

    /**
     * This uses the same field names as the accelerometer sample but goes out under
     * USER_ACCELERATION, so the two streams stay apart.
     */
    override fun onUserAccelerationData(userAccelerationData: UserAccelerationData) = with(userAccelerationData) {
        sensorFlow.onSensorSample(SensorFlowSensorType.USER_ACCELERATION, timestamp, values(xAccel, yAccel, zAccel))
    }

    /**
     * Widens each Float to Double and keeps the order; for example, (1.5f, -2f) gives [1.5, -2.0].
     * The array is as long as the argument list, so a pressure sample sends a single value.
     */
    private fun values(vararg v: Float) = DoubleArray(v.size) { v[it].toDouble() }
}
