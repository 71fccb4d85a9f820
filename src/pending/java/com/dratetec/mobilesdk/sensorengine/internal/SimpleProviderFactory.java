package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.wr2;

public final class SimpleProviderFactory implements wr2 {
    @Override
    public Object get() {
        // A new HandlerProvider on every call; nothing is cached.
        return new HandlerProvider();
    }
}
