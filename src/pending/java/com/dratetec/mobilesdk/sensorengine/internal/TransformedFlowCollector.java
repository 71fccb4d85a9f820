package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import unnamed.DataFlow;
import unnamed.FlowCollector2;

/**
 * Maps upstream items through TelephoneStateMapper, using the given transformer.
 */
public final class TransformedFlowCollector implements DataFlow {
    public final DataFlow upstreamFlow;
    public final FlowTransformer transformer;

    public TransformedFlowCollector(DataFlow upstreamFlow, FlowTransformer transformer) {
        this.upstreamFlow = upstreamFlow;
        this.transformer = transformer;
    }

    @Override
    public final Object collect(FlowCollector2 collector, Continuation continuation) {
        // One mapper per collect call; the transformer is shared across them.
        Object result = upstreamFlow.collect(new TelephoneStateMapper(collector, transformer), continuation);
        // A suspended result is passed up unchanged, and completion yields Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
