/*
 * Wraps an upstream Flow so that each collection passes through a LocationDataMapper built from
 * the downstream collector and a LocationCollector. A new mapper is created on every collect call,
 * so separate collections never share one.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class FlowWithTransformer implements Flow {

    public final Flow upstreamFlow;

    public final LocationCollector transformer;

    public FlowWithTransformer(Flow upstreamFlow, LocationCollector transformer) {
        this.upstreamFlow = upstreamFlow;
        this.transformer = transformer;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        FlowCollector mappedCollector = new LocationDataMapper(collector, transformer);
        Object result = upstreamFlow.collect(mappedCollector, continuation);
        // The suspension marker passes through unchanged, and a finished collection returns Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
