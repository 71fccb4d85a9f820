/*
 * Flow that collects its upstream through an AudioTupleFlowMapper built around the downstream
 * collector and the given filter, so upstream values reach that collector only via the mapper.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class FilteredFlow implements Flow {
    public final Flow upstream;
    public final AudioStateTimeoutFactory filter;

    public FilteredFlow(Flow upstream, AudioStateTimeoutFactory filter) {
        this.upstream = upstream;
        this.filter = filter;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        Object result = upstream.collect(new AudioTupleFlowMapper(collector, filter), continuation);
        // While upstream is suspended the suspension marker is passed back up; any other result is
        // reported as Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
