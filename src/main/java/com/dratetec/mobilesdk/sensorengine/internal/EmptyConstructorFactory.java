/*
 * Dagger factory that builds a fresh DrivingStateHolder on every get call, with no dependencies.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import dagger.internal.Factory;

public final class EmptyConstructorFactory implements Factory {
    @Override
    public final Object get() {
        return new DrivingStateHolder();
    }
}
