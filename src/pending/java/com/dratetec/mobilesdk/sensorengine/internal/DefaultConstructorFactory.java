package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.wr2;

/**
 * Returns a new DefaultInstance on every get(); nothing is cached.
 */
public final class DefaultConstructorFactory implements wr2 {
    @Override
    public final Object get() {
        return new DefaultInstance();
    }
}
