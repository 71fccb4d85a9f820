package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.ProviderFactory2;

public final class SimpleFactory implements ProviderFactory2 {
    @Override
    public final Object get() {
        // Builds a new UnavailablePlaybackController on every call; nothing is cached.
        return new UnavailablePlaybackController();
    }
}
