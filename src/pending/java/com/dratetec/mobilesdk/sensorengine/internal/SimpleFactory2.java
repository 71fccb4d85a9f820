/*
 * Dagger factory returning a new ConfigHolder on each get, with no dependencies.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import dagger.internal.Factory;

public final class SimpleFactory2 implements Factory {
    public SimpleFactory2() {}

    @Override
    public final Object get() {
        return new ConfigHolder();
    }
}
