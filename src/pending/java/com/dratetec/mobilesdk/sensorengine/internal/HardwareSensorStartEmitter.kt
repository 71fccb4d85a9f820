package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HardwareSensorCollectorStartData
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits one start record holding the collector's runtime class and the delay its config provider
 * returns at emit time.
 */
class HardwareSensorStartEmitter(val collector: SensorCollector) {
    suspend operator fun invoke(collectedValue: FlowCollector<HardwareSensorCollectorStartData>) {
        collectedValue.emit(
            HardwareSensorCollectorStartData(
                collector::class,
                collector.configProvider.getDelay()
            )
        )
    }
}
