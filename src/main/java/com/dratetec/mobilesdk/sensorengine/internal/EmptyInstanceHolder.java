/*
 * Exposes one eagerly created EmptyInstanceHolder through the static INSTANCE field.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class EmptyInstanceHolder {
    public static final EmptyInstanceHolder INSTANCE = new EmptyInstanceHolder();
}
