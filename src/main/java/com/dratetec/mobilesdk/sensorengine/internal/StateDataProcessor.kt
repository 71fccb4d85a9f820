/*
 * Pipeline stage that carries the latest tracking state onto data events. A StateData event
 * updates the remembered key and, when the context is enabled, is forwarded to the StateSink. A
 * PersistsState event is stamped with that key, and every event is returned as it came in.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.PersistsState
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateData
import kotlinx.coroutines.CoroutineScope
import com.dratetec.mobilesdk.sensorengine.internal.SensorReadyState as ProcessingState

internal class StateDataProcessor(
    coroutineScope: CoroutineScope,
    val dataCustodian: StateSink
) : AbstractStateHolder(coroutineScope, 0) {

    private var lastStateKey: String = TrackingStateKeys.initial()

    override suspend fun process(
        context: AbstractStateHolderBase,
        dataEvent: BaseData
    ): BaseData {
        // Data that persists state is stamped with the most recently seen state key.
        if (dataEvent is PersistsState) {
            dataEvent.trackingState = lastStateKey
        } else if (dataEvent is StateData) {
            lastStateKey = dataEvent.trackingState
            // The context must be a SensorReadyState. The key is updated even when disabled, so
            // later events are still stamped.
            if ((context as ProcessingState).enabled) {
                dataCustodian.emitState(dataEvent)
            }
        }

        return dataEvent
    }
}
