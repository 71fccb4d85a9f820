package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.b03;
import kotlinx.coroutines.flow.Flow;

public final class IdleTickerFactory implements PollingTickerFactory {
    @Override
    public final Flow createTicker(long periodMillis) {
        return b03.G(new AwaitForeverLambda(null));
    }
}
