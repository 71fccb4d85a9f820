/*
 * Wraps Android sensor callbacks into a typed Flow whose producer block comes from observeFor.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.hardware.SensorManager
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow

class SensorFlowFactory4(
    val sensorManager: SensorManager,
    val handlerProvider: HandlerProvider
) : SensorFlowFactory {
    /**
     * The extractor is cast to return Any so it fits observeFor, and the flow is cast back to T.
     * The unlimited buffer keeps callbacks from suspending, but memory grows if the collector is
     * slow.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> createSensorFlow(
        type: Int,
        config: SamplingRateProvider,
        extractData: (data: android.hardware.SensorEvent) -> T
    ): Flow<T> = callbackFlow(
        observeFor(
            sensorType = type,
            rateProvider = config,
            onEvent = extractData as (android.hardware.SensorEvent) -> Any
        )
    ).buffer(Channel.UNLIMITED) as Flow<T>
}
