/*
 * Adds a seed to a double's hash and multiplies the sum; int overflow wraps.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class DoubleHashUtil {
    public static int combineDoubleHash(double value, int seed, int multiplier) {
        return (Double.hashCode(value) + seed) * multiplier;
    }

}
