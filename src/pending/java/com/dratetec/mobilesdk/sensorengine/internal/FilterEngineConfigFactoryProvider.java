/*
 * Provider that returns a new FilterEngineConfigFactory on every get call.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

public final class FilterEngineConfigFactoryProvider implements Provider {
    @Override
    public final Object get() {
        return new FilterEngineConfigFactory();
    }

}
