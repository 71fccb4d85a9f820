/*
 * Provider that returns a fresh PlaceholderHolder on every get call.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

public final class PlaceholderHolderFactory implements Provider {
    @Override
    public final Object get() {
        return new PlaceholderHolder();
    }

}
