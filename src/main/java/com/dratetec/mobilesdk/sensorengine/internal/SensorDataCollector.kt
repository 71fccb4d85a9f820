/*
 * Sets up a SensorCollector with a sensor delay of 15 and builds the data for each sensor event as
 * quaternion data through the mapper, tagged with this class.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.hardware.SensorEvent
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData

class SensorDataCollector(
    override val sensorProvider: SensorFlowFactory,
    override val dataConverter: SensorEventMapper2,
    override val timeProvider: TimeProvider
) : SensorCollector() {
    override val sensorDelay = 15

    override fun SensorEventMapper2.buildData(event: SensorEvent): BaseData =
        this.toQuaternionData(event, SensorDataCollector::class)
}
