/*
 * Holds one shared DefaultInstanceHolder, created eagerly at class load.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class DefaultInstanceHolder {
    public static final DefaultInstanceHolder INSTANCE = new DefaultInstanceHolder();
}
