/*
 * Dagger factory with no dependencies that returns a new HandlerProvider on each get.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import dagger.internal.Factory;

public final class SimpleProviderFactory implements Factory {
    @Override
    public Object get() {
        return new HandlerProvider();
    }
}
