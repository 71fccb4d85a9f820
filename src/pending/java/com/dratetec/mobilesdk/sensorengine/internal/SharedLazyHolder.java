package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.LazyKt;

/**
 * Static holder; appComponent is public and mutable and is not assigned in this class.
 */
public abstract class SharedLazyHolder {
    public static AppComponent appComponent;

    static {
        LazyKt.lazy(SharedLazyInitializer.INSTANCE);
    }
}
