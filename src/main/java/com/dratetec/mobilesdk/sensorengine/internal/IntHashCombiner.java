/*
 * One step of a running hash: computes (Integer.hashCode(value) + initialHash) * multiplier.
 * Example: value 5, initialHash 1, multiplier 31 gives 186; int overflow wraps.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class IntHashCombiner {
    public static int combineIntHash(int value, int initialHash, int multiplier) {
        return (Integer.hashCode(value) + initialHash) * multiplier;
    }
}
