package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import unnamed.vz2;

public final class CollectorSink implements vz2 {
    public final CollectorController collector;

    public CollectorSink(CollectorController collectorController) {
        this.collector = collectorController;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // Every emitted value must be a CollectorConfig; it is applied without suspending.
        CollectorConfig collectorConfig = (CollectorConfig) obj;
        this.collector.configure(collectorConfig);
        return Unit.INSTANCE;
    }
}
