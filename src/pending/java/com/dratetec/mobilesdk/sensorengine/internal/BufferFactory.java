/*
 * Provider returning a new FilterEngineLoggerAdapter on each get call.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

public final class BufferFactory implements Provider {
    @Override
    public final Object get() {
        return new FilterEngineLoggerAdapter();
    }
}
