/*
 * Dagger factory that builds a new TimedFlowFactory on each get from the TimeProvider its one
 * provider yields.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class WrapperFactory2 implements Factory {
    public final Provider provider;

    public WrapperFactory2(Provider val) {
        this.provider = val;
    }

    @Override
    public final Object get() {
        return new TimedFlowFactory((TimeProvider) provider.get());
    }
}
