package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;

import unnamed.FlowCollector2;

public final class TransitionAnalyticsCollector implements FlowCollector2 {
    public final TransitionAnalyticsReporter reporter;

    public TransitionAnalyticsCollector(TransitionAnalyticsReporter transitionAnalyticsReporter) {
        this.reporter = transitionAnalyticsReporter;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        Pair[] pairs = new Pair[2];
        ConfiguredState state = (ConfiguredState) value;
        DebugInfoForwarder analytics = this.reporter.debugInfoForwarder;
        pairs[0] = TuplesKt.to("state", state.stateName);
        pairs[1] = TuplesKt.to("transition_reason", state.stateConfigParams.trigger.reason);
        analytics.updateDebugInfo(MapsKt.mapOf(pairs));
        return Unit.INSTANCE;
    }
}
