/*
 * A cold Flow: each collect feeds the upstream into a new BooleanFieldMapper that wraps the
 * downstream collector, so the caller sees only what that mapper emits.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class TypedFlow implements Flow {

    public final Flow upstream;

    public TypedFlow(Flow upstream) {
        this.upstream = upstream;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object r;
        r = upstream.collect(new BooleanFieldMapper(collector), continuation);
        // Pass-through of the suspension marker; otherwise Unit.
        return r == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? r : Unit.INSTANCE;
    }
}
