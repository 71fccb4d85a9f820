package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.ProviderFactory2;

/**
 * Returns a new CoroutineStore on each call; nothing is shared.
 */
public final class CoroutineStoreFactory implements ProviderFactory2 {
    @Override
    public final Object get() {
        return new CoroutineStore();
    }
}
