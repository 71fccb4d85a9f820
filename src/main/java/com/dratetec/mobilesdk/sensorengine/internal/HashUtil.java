/*
 * Adds a seed to a string's hash and multiplies; a null string throws.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class HashUtil {
    public static int combineHash(String string, int seed, int multiplier) {
        return (string.hashCode() + seed) * multiplier;
    }

}
