/*
 * Dagger factory with no dependencies that returns a fresh SecondsConverter from every get() call.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import dagger.internal.Factory;

public final class SecondsConverterFactory implements Factory {
    @Override
    public final Object get() {
        return new SecondsConverter();
    }
}
