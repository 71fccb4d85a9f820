package com.dratetec.mobilesdk.sensorengine.internal;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class DefaultBindingValueFactory implements Factory {
    @Override
    public Object get() {
        // The shared DefaultBindingValue, passed through Preconditions.checkNotNullFromProvides and cast to BindingValue.
        return (BindingValue) Preconditions.checkNotNullFromProvides(DefaultBindingValue.INSTANCE);
    }
}
