package com.dratetec.mobilesdk.sensorengine.internal

import android.hardware.SensorManager
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.flow

internal class SensorFlowFactory4(
    val sensorManager: SensorManager,
    val handlerProvider: HandlerProvider
) : SensorFlowFactory {
    /**
     * The unlimited buffer lets the listener emit without suspending. A slow collector makes the
     * buffer grow rather than dropping readings.
     */
    override fun createSensorFlow(
        type: Int,
        config: SamplingRateProvider,
        extractData: (data: Any) -> Any
    ): Flow<Any> = flow {
        SensorListenerFlow(
            sensorFlowFactory = this@SensorFlowFactory4,
            type = type,
            samplingRateProvider = config,
            dataConsumer = extractData,
            flowCollector = this
        )
    }.buffer(Channel.UNLIMITED)
}
