/*
 * Reports which sensor types are collecting: each emitted map of collector class to state is cut
 * down to its STARTED entries. Their classes are then mapped to SensorFlowSensorType values and
 * passed as a set to the tracker's current wrapper.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.talvario.sdk.sensorflowinterface.SensorFlowSensorType
import kotlinx.coroutines.flow.FlowCollector
import kotlin.reflect.KClass
import com.dratetec.mobilesdk.sensorengine.internal.MagneticFieldCollector
import com.dratetec.mobilesdk.sensorengine.internal.SensorEventAdapter
import com.dratetec.mobilesdk.sensorengine.internal.SensorEventCollector
import com.dratetec.mobilesdk.sensorengine.internal.SensorEventProcessor as GyroscopeCollector
import com.dratetec.mobilesdk.sensorengine.internal.SensorDataSource

internal class StartedCollectorsReporter(
    private val tracker: SensorCollectorStarter
) : FlowCollector<Map<KClass<out PipelineStateSource>, CollectorState>> {
    override suspend fun emit(value: Map<KClass<out PipelineStateSource>, CollectorState>) {
        (tracker.sensorFlowWrapper.value as SensorFlowWrapper).onSensorCollectionChanged(
            value
                .filterValues { it == CollectorState.STARTED }
                .keys
                .mapNotNull {
                    // A class with no case here maps to null and is dropped by mapNotNull, so it
                    // goes unreported; an empty or all-stopped map sends an empty set.
                    when (it) {
                        SensorDataSource::class -> SensorFlowSensorType.ACCELEROMETER
                        GyroscopeCollector::class -> SensorFlowSensorType.GYROSCOPE
                        LocationCollector::class -> SensorFlowSensorType.LOCATION
                        MagneticFieldCollector::class -> SensorFlowSensorType.MAGNETOMETER
                        SensorEventCollector::class -> SensorFlowSensorType.PRESSURE
                        // These two classes share QUATERNION, and toSet collapses it, so the type
                        // is sent once when both are STARTED.
                        SensorDataCollector::class, SensorEventAdapter::class -> SensorFlowSensorType.QUATERNION
                        SensorDataCollector2::class -> SensorFlowSensorType.USER_ACCELERATION
                        else -> null
                    }
                }
                .toSet()
        )
    }
}
