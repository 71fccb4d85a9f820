package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import com.talvario.sdk.sensorflowinterface.SensorFlowDelegate
import com.talvario.sdk.sensorflowinterface.SensorFlowLogLevel
import com.talvario.sdk.sensorflowinterface.SensorFlowLogger
import com.talvario.sdk.sensorflowinterface.SensorFlowSensorType as HardwareSensorCollectorType
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AccelerometerData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GyroscopeData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.MagnetometerData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.PressureData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.QuaternionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.UserAccelerationData

/**
 * Every call is ignored. initialize keeps none of its arguments, so the logger and delegate are
 * never called back, and release has nothing to free.
 */
internal class NoOpSensorListener : StateStore {
    override val isActive = false

    override fun initialize(
        context: Context,
        handlerProvider: HandlerProvider,
        logLevel: SensorFlowLogLevel,
        logger: SensorFlowLogger,
        delegate: SensorFlowDelegate
    ) {

    }

    fun setLogLevel(level: SensorFlowLogLevel) {

    }

    override fun onSensorCollectionChanged(collectors: Set<HardwareSensorCollectorType>) {

    }

    override fun setRemoteConfig(config: Map<String, Any>) {

    }

    fun release() {

    }

    /**
     * Always false, so sensors are never reported as disabled through this store.
     */
    fun isSensorDisabled(): Boolean {
        return false
    }

    /**
     * The download result is dropped; success and failure change nothing.
     */
    override fun onModelServiceDownloadCompleted(id: Int, success: Boolean) {

    }

    /**
     * From here on, incoming samples are discarded without buffering.
     */
    fun onAccelerometerData(accelerometerData: AccelerometerData) {

    }

    fun onMagnetometerData(magnetometerData: MagnetometerData) {

    }

    fun onPressureData(pressureData: PressureData) {

    }

    fun onGyroscopeData(gyroscopeData: GyroscopeData) {

    }

    fun onQuaternionData(quaternionData: QuaternionData) {

    }

    fun onUserAccelerationData(userAccelerationData: UserAccelerationData) {

    }
}
