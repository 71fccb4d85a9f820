package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import unnamed.Flow;
import unnamed.FlowCollector2;

public final class ConfiguredFlow implements Flow {

    public final Flow upstream;

    public final PayloadFilterConfig config;

    public ConfiguredFlow(Flow upstream, PayloadFilterConfig config) {
        this.upstream = upstream;
        this.config = config;
    }

    @Override
    public final Object collect(FlowCollector2 collector, Continuation continuation) {
        Object r;
        r = upstream.collect(new NonNullPayloadFilter(collector, config), continuation);
        return r == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? r : Unit.INSTANCE;
    }
}
