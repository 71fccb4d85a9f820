package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import com.talvario.sdk.sensorflowinterface.SensorFlow
import com.talvario.sdk.sensorflowinterface.SensorFlowDelegate
import com.talvario.sdk.sensorflowinterface.SensorFlowLogLevel
import com.talvario.sdk.sensorflowinterface.SensorFlowLogger
import com.talvario.sdk.sensorflowinterface.SensorFlowSensorType

/**
 * The [StateStore] over the SensorFlow SDK (written from its callers): each call goes to the SDK,
 * which runs on the handler the engine's handler provider gives.
 */
class SensorFlowWrapper(private val sensorFlow: SensorFlow) : StateStore {
    override val isActive = true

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
}
