package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import unnamed.uz2;
import unnamed.vz2;

public final class ConsumingFlow implements uz2 {
    public final RecordingStateManager filter;
    public final uz2 upstream;

    public ConsumingFlow(uz2 flow, RecordingStateManager recordingStateManager) {
        this.upstream = flow;
        this.filter = recordingStateManager;
    }

    /**
     * Upstream values reach the collector through a ConvertingCollector that holds the
     * RecordingStateManager. A suspended marker is returned as is; otherwise the result is Unit.
     */
    @Override // unnamed.uz2
    public final Object collect(vz2 collector, Continuation continuation) {
        Object collect = this.upstream.collect(new ConvertingCollector(collector, this.filter), continuation);
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
