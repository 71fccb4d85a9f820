/*
 * Answers every createTicker call with a new cold flow whose producer block is an
 * AwaitForeverLambda, whatever period is passed.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.Flow;

public final class IdleTickerFactory implements PeriodicTicker {
    @Override
    public final Flow createTicker(long periodMillis) {
        return FlowKt.flow(new AwaitForeverLambda());
    }
}
