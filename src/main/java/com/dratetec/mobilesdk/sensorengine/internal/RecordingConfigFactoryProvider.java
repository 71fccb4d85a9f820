/*
 * Provider that builds a new RecordingConfigFactory on every get call and caches nothing.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

public final class RecordingConfigFactoryProvider implements Provider {
    @Override
    public Object get() {
        return new RecordingConfigFactory();
    }
}
