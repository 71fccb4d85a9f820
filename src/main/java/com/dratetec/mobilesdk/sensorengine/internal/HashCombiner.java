package com.dratetec.mobilesdk.sensorengine.internal;

/**
 * Adds the value's hash to initialHash and multiplies the sum; int overflow wraps silently.
 */
public abstract class HashCombiner {
    public static int combineFloatHash(float value, int initialHash, int multiplier) {
        return (Float.hashCode(value) + initialHash) * multiplier;
    }
}
