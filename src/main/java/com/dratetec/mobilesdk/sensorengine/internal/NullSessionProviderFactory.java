/*
 * Returns a new NullSessionProvider on every get call, with no dependencies.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

public final class NullSessionProviderFactory implements Provider {
    @Override
    public final Object get() {
        return new NullSessionProvider();
    }
}
