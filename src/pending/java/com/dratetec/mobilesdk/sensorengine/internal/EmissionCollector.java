package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import unnamed.FlowCollector2;

public final class EmissionCollector implements FlowCollector2 {
    public final ConfigSink target;

    @Override
    public final Object emit(Object value, Continuation continuation) {
        FilterEngineConfigParams params = (FilterEngineConfigParams) value;
        SensorConfigApplier.applyConfig(target.state, params);
        return Unit.INSTANCE;
    }

    public EmissionCollector(ConfigSink target) {
        this.target = target;
    }
}
