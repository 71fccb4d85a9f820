package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import unnamed.Flow;
import unnamed.FlowCollector;

public final class MappingFlowCollector implements Flow {

    public final Flow upstream;
    public final RecordingStateManager recordingStateManager;

    public MappingFlowCollector(Flow flow, RecordingStateManager recordingStateManager) {
        this.upstream = flow;
        this.recordingStateManager = recordingStateManager;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        // Each collect wraps the downstream collector in a new MappingCollector2 that also holds
        // the recording state manager.
        Object collect = this.upstream.collect(new MappingCollector2(flowCollector, this.recordingStateManager), continuation);
        // The suspension marker is passed back unchanged so the caller suspends; otherwise
        // completion is reported as Unit.
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
