package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.wr2;

/**
 * Returns a new DrivingStateHolder on each get(); nothing is cached.
 */
public final class EmptyConstructorFactory implements wr2 {
    @Override
    public final Object get() {
        return new DrivingStateHolder();
    }
}
