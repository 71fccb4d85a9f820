package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.wr2;

/**
 * Produces a new ConfigHolder on each get(); the factory keeps no state.
 */
public final class SimpleFactory2 implements wr2 {
    public SimpleFactory2() {}

    @Override
    public final Object get() {
        return new ConfigHolder();
    }
}
