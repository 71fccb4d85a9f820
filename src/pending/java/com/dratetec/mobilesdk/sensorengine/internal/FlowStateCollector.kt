package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.UploadState
import unnamed.a
import unnamed.vz2

internal class FlowStateCollector {

    /**
     * Finished is emitted once, before anything else this collector does.
     */
    suspend fun collect(collector: vz2<UploadState>) {
        collector.emit(UploadState.Finished)
        // Никогда не возвращается
        a()
    }
}
