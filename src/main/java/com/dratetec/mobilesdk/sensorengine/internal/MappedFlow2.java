/*
 * Flow that collects its upstream through a WakeupConfigFilter wrapped around the downstream
 * collector, so upstream values reach that collector only through the wrapper.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class MappedFlow2 implements Flow {
    public final Flow upstream;

    public MappedFlow2(Flow upstream) {
        this.upstream = upstream;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        Object result = upstream.collect(new WakeupConfigFilter(collector), continuation);
        // Passes the suspension marker back while upstream is suspended; otherwise completion is
        // reported as Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
