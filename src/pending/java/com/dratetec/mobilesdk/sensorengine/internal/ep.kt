/*
 * Maps each sensor event to data that the collector builds with a fresh id. If building throws,
 * the error goes to the collector's handler and the event yields null instead of propagating.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.hardware.SensorEvent
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData

class SensorEventMapper(
    private val dataCollector: SensorDataCollector
) : (SensorEvent) -> BaseData? {

    override
    fun invoke(event: SensorEvent): BaseData? = try {
        dataCollector.buildData(dataCollector.idProvider(), event)
    } catch (e: Throwable) {
        dataCollector.handleFailure(e)
        null
    }
}
