/*
 * Base for sources whose observed state follows a shared MutableStateFlow, which starts at null.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableStateFlow;

public abstract class PipelineStateSource {
    public final MutableStateFlow stateFlow = StateFlowKt.MutableStateFlow(null);
    public abstract Flow observeFor(FlowConfig config);
    public Flow observeState() {
        // transformLatest cancels the running block each time stateFlow emits, so only the newest
        // value is handled.
        return FlowKt.transformLatest(stateFlow, new ConfigAwareCollectLambda(
                this
        ));
    }

    public Flow observeEvents() {
        return FlowKt.flow(new SuspendForeverLambda());
    }
}
