package com.dratetec.mobilesdk.core.internal;

/**
 * HashCombiner. This abstraction allows for combining a string hashcode with another hash
 */
public abstract class HashCombiner {
    /**
     * Null string throws; int overflow wraps. ("a", 0, 31) gives (97+0)*31 = 3007.
     */
    public static int combineHash(String string, int currentHash, int prime) {
        return (string.hashCode() + currentHash) * prime;
    }
}
