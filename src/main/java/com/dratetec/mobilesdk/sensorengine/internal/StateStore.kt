package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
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
 * The engine's hold on the SensorFlow SDK, as the sensor flow wrapper provider hands it out (written
 * from its callers: the provider initializes it, the SensorFlow runner hands it the remote
 * configuration, the collector set reporter the started sensors, the model download and save the
 * outcome of a model download the SDK asked for; the config-aware engine whether the SDK is there;
 * the sensor flow stage each sample the SDK takes).
 */
interface StateStore {
    val isActive: Boolean

    fun initialize(
        context: Context,
        handlerProvider: HandlerProvider,
        logLevel: SensorFlowLogLevel,
        logger: SensorFlowLogger,
        delegate: SensorFlowDelegate
    )

    fun onSensorCollectionChanged(collectors: Set<SensorFlowSensorType>)

    fun setRemoteConfig(config: Map<String, Any>)

    fun onModelServiceDownloadCompleted(id: Int, success: Boolean)

    fun onLocationTuple(locationTuple: LocationTuple)

    fun onAccelerometerData(accelerometerData: AccelerometerData)

    fun onMagnetometerData(magnetometerData: MagnetometerData)

    fun onPressureData(pressureData: PressureData)

    fun onGyroscopeData(gyroscopeData: GyroscopeData)

    fun onQuaternionData(quaternionData: QuaternionData)

    fun onUserAccelerationData(userAccelerationData: UserAccelerationData)
}
