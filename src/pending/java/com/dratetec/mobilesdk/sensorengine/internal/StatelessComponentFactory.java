package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.wr2;

public final class StatelessComponentFactory implements wr2 {
    @Override
    public Object get() {
        // Each get builds a new StatelessComponent; no instance is cached.
        return new StatelessComponent();
    }
}
