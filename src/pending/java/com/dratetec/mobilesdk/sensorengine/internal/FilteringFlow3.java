package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import unnamed.uz2;
import unnamed.vz2;

/**
 * Each collect wraps the downstream collector in a PairingCollector bound to this session.
 */
public final class FilteringFlow3 implements uz2 {
    public final uz2 upstream;
    public final SessionDescriptor session;

    public FilteringFlow3(uz2 upstream, SessionDescriptor session) {
        this.upstream = upstream;
        this.session = session;
    }

    @Override
    public final Object collect(vz2 collector, Continuation continuation) {
        Object result = this.upstream.collect(new PairingCollector(collector, this.session), continuation);
        // COROUTINE_SUSPENDED must be returned as is so the caller suspends; other results become
        // Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
