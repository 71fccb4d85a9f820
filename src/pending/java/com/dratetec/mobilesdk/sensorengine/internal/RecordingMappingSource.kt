package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.EventFlow
import unnamed.wrapFlow

public class RecordingMappingSource public constructor(private val recordingManager: ModeStateHolder) : PipelineStateSource() {
    public override fun observeFor(context: FlowConfig): EventFlow {
        // Only ZeroArgSingleton2 configs are accepted, and any other FlowConfig fails this cast
        // with ClassCastException.
        context as ZeroArgSingleton2
        val modeFlow = recordingManager.getModeFlow()
        val stateFlow = RecordingStateFlow(modeFlow)
        val transform = RecordingStateTransform
        // The mode flow is wrapped and then transformed. The caller gets the transformed flow, not
        // the raw modes.
        return wrapFlow(TransformFlowBlock(stateFlow, transform, null))
    }
}
