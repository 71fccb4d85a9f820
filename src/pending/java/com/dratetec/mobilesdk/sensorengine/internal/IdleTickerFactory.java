package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.b03;
import unnamed.uz2;

public final class IdleTickerFactory implements PollingTickerFactory {
    @Override
    public final uz2 createTicker(long periodMillis) {
        return b03.G(new AwaitForeverLambda(null));
    }
}
