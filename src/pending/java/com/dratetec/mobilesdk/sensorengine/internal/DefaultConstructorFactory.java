/*
 * Dagger factory returning a new DefaultInstance on each get, with no dependencies.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import dagger.internal.Factory;

public final class DefaultConstructorFactory implements Factory {
    @Override
    public final Object get() {
        return new DefaultInstance();
    }
}
