/*
 * Supplies a Handler created lazily by HandlerInitializer on the first getHandler call and reused
 * afterwards; a second lazy value comes from SensorThreadFactory.INSTANCE.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import android.os.Handler;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class HandlerProvider implements HandlerSource {
    public final Lazy _handler$delegate;
    public final Lazy _helperHandler$delegate = LazyKt.lazy(SensorThreadFactory.INSTANCE);

    public HandlerProvider() {
        // Created in the constructor because HandlerInitializer is given a reference to this
        // object.
        Lazy lazy = LazyKt.lazy(new HandlerInitializer(this));
        this._handler$delegate = lazy;
    }

    @Override
    public final Handler getHandler() {
        return (Handler) this._handler$delegate.getValue();
    }
}
