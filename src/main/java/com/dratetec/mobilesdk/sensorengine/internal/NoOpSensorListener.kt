/*
 * A StateStore whose every member does nothing. isActive is false, and initialization, log level,
 * collector changes, remote config, release, download results and each sensor or location callback
 * return at once without storing or forwarding anything.
 */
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
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.LocationTuple

internal class NoOpSensorListener : StateStore {
    /**
     * Always false; nothing in this class changes it.
     */
    override val isActive = false

    /**
     * Every argument is ignored, so no context, handler, logger or delegate is held by this
     * object.
     */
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

    /**
     * The config map is neither read nor kept.
     */
    override fun setRemoteConfig(config: Map<String, Any>) {

    }

    fun release() {

    }

    /**
     * Always returns false.
     */
    fun isSensorDisabled(): Boolean {
        return false
    }

    /**
     * The result is dropped, whatever the id or success flag.
     */
    override fun onModelServiceDownloadCompleted(id: Int, success: Boolean) {

    }

    /**
     * Samples passed to this and the following data callbacks are discarded without being copied
     * or queued.
     */
    override fun onAccelerometerData(accelerometerData: AccelerometerData) {

    }

    override fun onMagnetometerData(magnetometerData: MagnetometerData) {

    }

    override fun onPressureData(pressureData: PressureData) {

    }

    override fun onGyroscopeData(gyroscopeData: GyroscopeData) {

    }

    override fun onQuaternionData(quaternionData: QuaternionData) {

    }

    override fun onUserAccelerationData(userAccelerationData: UserAccelerationData) {

    }

    override fun onLocationTuple(locationTuple: LocationTuple) {

    }
}
