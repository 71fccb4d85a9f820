package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.b03;
import unnamed.qh8;
import unnamed.uz2;
import unnamed.ze5;

public abstract class PipelineStateSource {
    public final ze5 stateFlow = qh8.a(null);
    /**
     * Subclasses supply the flow for a given FlowConfig. observeState and observeEvents have
     * defaults that subclasses can override.
     */
    public abstract uz2 observeFor(FlowConfig config);
    public uz2 observeState() {
        return b03.c0(stateFlow, new ConfigAwareCollectLambda(
                this,
                null
        ));
    }

    public uz2 observeEvents() {
        return b03.G(new SuspendForeverLambda(null));
    }
}
