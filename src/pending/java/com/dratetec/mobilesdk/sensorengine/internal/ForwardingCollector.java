package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import unnamed.FlowCollector2;

public final class ForwardingCollector implements FlowCollector2 {

    public final GeofencePlanter owner;

    public ForwardingCollector(GeofencePlanter owner) {
        this.owner = owner;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // Each value is cast to LocationSample, and any other type throws. A suspension marker
        // passes through unchanged.
        Object result = owner.events.emit((LocationSample) value, continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
