package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import unnamed.uz2;
import unnamed.vz2;

/**
 * Decorates the source flow: each collect call builds its own CrashDetectionEmitter around the
 * given collector.
 */
public final class MappedFlow3 implements uz2 {
    public final uz2 upstream;

    public MappedFlow3(SourceFlow source) {
        upstream = source;
    }

    @Override
    public final Object collect(vz2 collector, Continuation continuation) {
        // Wrap with CrashDetectionEmitter and collect
        CrashDetectionEmitter transformingEmitter = new CrashDetectionEmitter(collector);
        Object result = upstream.collect(transformingEmitter, continuation);

        // COROUTINE_SUSPENDED is passed back unchanged so the caller suspends; any other result
        // collapses to Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
