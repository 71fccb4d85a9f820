package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.b03;
import unnamed.qh8;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableStateFlow;

public abstract class PipelineStateSource {
    public final MutableStateFlow stateFlow = qh8.a(null);
    /**
     * Subclasses supply the flow for a given FlowConfig. observeState and observeEvents have
     * defaults that subclasses can override.
     */
    public abstract Flow observeFor(FlowConfig config);
    public Flow observeState() {
        return b03.c0(stateFlow, new ConfigAwareCollectLambda(
                this,
                null
        ));
    }

    public Flow observeEvents() {
        return b03.G(new SuspendForeverLambda(null));
    }
}
