package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.wr2;

/**
 * Holds no state; returns a new SecondsConverter on every call.
 */
public final class SecondsConverterFactory implements wr2 {
    @Override
    public final Object get() {
        return new SecondsConverter();
    }
}
