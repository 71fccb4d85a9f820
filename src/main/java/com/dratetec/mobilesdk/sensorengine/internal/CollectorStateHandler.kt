/*
 * Turns collector start, stop and fail events into STARTED, STOPPED and FAILED entries in a
 * CollectorRegistry and passes every item on unchanged; dataFilter gives the predicate that
 * selects just those three event types.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.CollectorFailData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.CollectorStartData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.CollectorStopData
import kotlinx.coroutines.CoroutineScope
import com.dratetec.mobilesdk.sensorengine.internal.CollectorState as CollectorStatus

internal class CollectorStateHandler(
    coroutineScope: CoroutineScope,
    private val collectorStateTracker: CollectorRegistry
) : AbstractStateHolder(coroutineScope, 0) {
    override suspend fun process(
        s: AbstractStateHolderBase,
        d: BaseData,
    ): BaseData {
        // Start events register under their collector, stop and fail events under collectorClass;
        // any other data leaves the registry alone.
        when (d) {
            is CollectorStartData -> collectorStateTracker.register(d.collector, CollectorStatus.STARTED)
            is CollectorStopData -> collectorStateTracker.register(d.collectorClass, CollectorStatus.STOPPED)
            is CollectorFailData -> collectorStateTracker.register(d.collectorClass, CollectorStatus.FAILED)
            else -> {}
        }
        return d
    }

    /**
     * Builds a new lambda on each call, matching the same three types the when in process handles.
     */
    fun dataFilter(): (BaseData) -> Boolean = { data ->
        data is CollectorStartData || data is CollectorStopData || data is CollectorFailData
    }
}
