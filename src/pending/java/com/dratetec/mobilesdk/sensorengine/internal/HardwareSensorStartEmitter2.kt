package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HardwareSensorCollectorStartData
import unnamed.vz2

class HardwareSensorStartEmitter2(
    private val model: CarouselCardModel
) {

    /**
     * Emits exactly one start record, stamped with CarouselCardModel's class and the model's
     * current time.
     */
    suspend operator fun invoke(collector: vz2<Any?>) {
        val data = HardwareSensorCollectorStartData(
            CarouselCardModel::class,
            model.timeProvider.now()
        )
        collector.emit(data)
    }
}
