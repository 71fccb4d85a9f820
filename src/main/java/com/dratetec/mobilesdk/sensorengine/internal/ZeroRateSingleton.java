/*
 * Provides one shared ZeroRateSingleton, built by passing 0 to BaseSensorHolder.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class ZeroRateSingleton extends BaseSensorHolder {
    public static final ZeroRateSingleton instance = new ZeroRateSingleton();

    public ZeroRateSingleton() {
        super(0);
    }
}
