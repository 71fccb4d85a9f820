package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import unnamed.uz2;
import unnamed.vz2;

public final class FlowForwarder implements uz2 {

    public final uz2 upstream;

    @Override
    public final Object collect(
            final vz2 collector, Continuation continuation
    ) {
        // Every value from upstream is passed through an UploadChunkSizeMapper that wraps the
        // caller's collector.
        final Object result =
                upstream.collect(new UploadChunkSizeMapper(collector), continuation
                );
        // The suspend marker must be returned unchanged so the coroutine can resume. Any other
        // result means collection finished, reported as Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    public FlowForwarder(uz2 upstream) {
        this.upstream = upstream;
    }
}
