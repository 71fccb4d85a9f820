/*
 * Static helper that builds an ExponentialBackoffDelay, reordering its four arguments for the
 * constructor.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class ExponentialBackoffDelayFactory {
    /**
     * startDelay moves to the first constructor position.
     */
    public static final ExponentialBackoffDelay create(long initialDelay, double multiplier, long maxDelay, long startDelay) {
        // For example, create(100, 2.0, 5000, 0) calls the constructor as (0, 100, 2.0, 5000).
        ExponentialBackoffDelay exponentialBackoffDelay = new ExponentialBackoffDelay(startDelay, initialDelay, multiplier, maxDelay);
        return exponentialBackoffDelay;
    }
}
