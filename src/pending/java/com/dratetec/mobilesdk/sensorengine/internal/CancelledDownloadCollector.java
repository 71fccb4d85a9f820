package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;

import unnamed.vz2;

/**
 * For each emitted request id, cancels that queued download and logs the id.
 */
public final class CancelledDownloadCollector implements vz2 {
    public final ModelDownloadScheduler scheduler;

    public CancelledDownloadCollector(ModelDownloadScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // The value must be a Number; anything else throws ClassCastException.
        int requestId = ((Number) value).intValue();
        // The key must match the queued one exactly: id 7 gives the fixed prefix followed by "7".
        scheduler.downloadQueue.cancel("com.dratetec.mobilesdk.sensorengine.internal.modeldownload.Request-" + String.valueOf(requestId));
        ClassTaggedLogger.logWithClassName(ModelDownloadScheduler.class, "this::class.java.simpleName", SensorLogger.instance, "Cancelled model download", MapsKt.mapOf(TuplesKt.to("id", String.valueOf(requestId))), null);
        return Unit.INSTANCE;
    }
}
