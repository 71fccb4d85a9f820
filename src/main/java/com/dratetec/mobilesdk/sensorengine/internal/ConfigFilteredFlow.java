/*
 * Wraps an upstream Flow so that each collection routes its values through a WifiInfoEmitter built
 * from the downstream collector and the shared ConfigFlowUseCase. Nothing runs until collect is
 * called, and every collect creates a fresh emitter, so collections share only the mapper.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ConfigFilteredFlow implements Flow {
    public final Flow upstream;
    public final ConfigFlowUseCase mapper;

    public ConfigFilteredFlow(Flow upstream, ConfigFlowUseCase mapper) {
        this.upstream = upstream;
        this.mapper = mapper;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        Object collectResult = this.upstream.collect(new WifiInfoEmitter(collector, this.mapper), continuation);
        // If upstream suspended, its marker is passed back so the coroutine resumes later;
        // otherwise collection finished and Unit signals completion.
        return collectResult == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collectResult : Unit.INSTANCE;
    }
}
