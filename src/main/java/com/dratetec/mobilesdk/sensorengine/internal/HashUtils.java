/*
 * Folds a long into a running int hash as (Long.hashCode(val) + hash) * multiplier, wrapping on
 * int overflow.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class HashUtils {

    public static int combineHash(long val, int hash, int multiplier) {
        int h = Long.hashCode(val)+hash;
        return h *multiplier;
    }
}
