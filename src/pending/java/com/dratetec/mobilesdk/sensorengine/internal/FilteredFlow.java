package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import unnamed.uz2;
import unnamed.vz2;

/**
 * Wraps each downstream collector in an AudioTupleFlowMapper with this filter, then collects
 * upstream.
 */
public final class FilteredFlow implements uz2 {
    public final uz2 upstream;
    public final AudioStateTimeoutFactory filter;

    public FilteredFlow(uz2 upstream, AudioStateTimeoutFactory filter) {
        this.upstream = upstream;
        this.filter = filter;
    }

    @Override
    public Object collect(vz2 collector, Continuation continuation) {
        Object result = upstream.collect(new AudioTupleFlowMapper(collector, filter), continuation);
        // The suspended marker is passed straight through. Any other completion is reported as
        // Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
