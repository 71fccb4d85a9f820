/*
 * Turns the recording manager's mode flow into a flow of state changes, pairing each new stateName
 * with the previous one through StateChangeTupleFactory.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import com.dratetec.mobilesdk.sensorengine.internal.StateChangeTupleFactory as RecordingStateTransform

public class RecordingMappingSource public constructor(private val recordingManager: ModeStateHolder) : PipelineStateSource() {
    public override fun observeFor(context: FlowConfig): Flow<Any?> {
        context as ZeroArgSingleton2
        val modeFlow = recordingManager.getModeFlow()
        val stateFlow = modeFlow.map { it.stateName }
        val transform = RecordingStateTransform
        return flow {
            var oldState: String? = null
            // The first state only seeds oldState: states A, B, C emit transform(A, B), then
            // transform(B, C).
            stateFlow.collect { newState -> oldState?.let { emit(transform(it, newState)) }; oldState = newState }
        }
    }
}
