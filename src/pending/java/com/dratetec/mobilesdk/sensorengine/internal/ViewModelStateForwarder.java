package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import unnamed.FlowCollector2;

public final class ViewModelStateForwarder implements FlowCollector2 {
    public final RecordingStateHolder2 viewModel;

    public ViewModelStateForwarder(RecordingStateHolder2 recordingStateHolder2) {
        this.viewModel = recordingStateHolder2;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        RecordingState state = (RecordingState) value;
        this.viewModel.mutableState.setValue(state);
        return Unit.INSTANCE;
    }
}
