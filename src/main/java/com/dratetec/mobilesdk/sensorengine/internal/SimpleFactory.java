/*
 * Provider returning a new UnavailablePlaybackController on each call to get.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

public final class SimpleFactory implements Provider {
    @Override
    public final Object get() {
        return new UnavailablePlaybackController();
    }
}
