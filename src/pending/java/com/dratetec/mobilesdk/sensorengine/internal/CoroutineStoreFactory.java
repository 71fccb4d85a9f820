/*
 * Returns a fresh CoroutineStore on every get call and takes no dependencies.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

public final class CoroutineStoreFactory implements Provider {
    @Override
    public final Object get() {
        return new CoroutineStore();
    }
}
