package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.nz6;
import unnamed.wr2;

public final class DefaultBindingValueFactory implements wr2 {
    @Override
    public Object get() {
        // The shared DefaultBindingValue, passed through nz6.d and cast to BindingValue.
        return (BindingValue) nz6.d(DefaultBindingValue.INSTANCE);
    }
}
