package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import com.talvario.sdk.sensorflowinterface.SensorFlowDelegate
import com.talvario.sdk.sensorflowinterface.SensorFlowLogLevel
import com.talvario.sdk.sensorflowinterface.SensorFlowLogger
import com.talvario.sdk.sensorflowinterface.SensorFlowSensorType

/**
 * The engine's hold on the SensorFlow SDK, as the sensor flow wrapper provider hands it out (written
 * from its callers: the provider initializes it, the SensorFlow runner hands it the remote
 * configuration, the collector set reporter the started sensors, the model download and save the
 * outcome of a model download the SDK asked for; the config-aware engine whether the SDK is there).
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
}
