/*
 * Coroutine exception handler that logs any uncaught exception from its context through
 * ErrorLogHelper and takes no other action.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class PipelineExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public PipelineExceptionHandler(CoroutineExceptionHandler.Key key) {
        super(key);
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable exception) {
        // Every error is logged under SensorGate's class, with the fixed message, an empty detail
        // map and SensorLogger, whichever coroutine raised it.
        Class<SensorGate> clazz = SensorGate.class;
        String message = "Pipeline error occurred";
        Map recordInfo = MapsKt.emptyMap();
        ErrorLogHelper.logError(
                clazz,
                "this::class.java.simpleName",
                SensorLogger.INSTANCE,
                message,
                recordInfo,
                exception
        );
    }
}
