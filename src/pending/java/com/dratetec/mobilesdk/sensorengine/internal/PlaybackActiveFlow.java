/*
 * A Flow that collects its upstream through a PlaybackActive collector wrapping the caller's
 * collector. Upstream values reach the caller only by way of PlaybackActive.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class PlaybackActiveFlow implements Flow {
    public final Flow upstream;

    public PlaybackActiveFlow(Flow flow) {
        this.upstream = flow;
    }

    /**
     * A new PlaybackActive is made for each collect call, so separate collections never share one
     * wrapper.
     */
    @Override
    public Object collect(FlowCollector flowCollector2, Continuation continuation) {
        // The suspension marker is passed through unchanged; anything else becomes Unit.
        Object object = this.upstream.collect(new PlaybackActive(flowCollector2), continuation);
        return object == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? object : Unit.INSTANCE;
    }
}
