/*
 * Flow that collects its upstream through a PairingCollector built from the downstream collector
 * and this flow's session descriptor.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class FilteringFlow3 implements Flow {
    public final Flow upstream;
    public final SessionDescriptor session;

    public FilteringFlow3(Flow upstream, SessionDescriptor session) {
        this.upstream = upstream;
        this.session = session;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object result = this.upstream.collect(new PairingCollector(collector, this.session), continuation);
        // The suspension marker is passed straight back so the coroutine resumes later; any other
        // completion result is replaced by Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
