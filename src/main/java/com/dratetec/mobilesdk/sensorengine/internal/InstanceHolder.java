/*
 * Exposes one shared InstanceHolder through the static INSTANCE field; the class holds no state.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class InstanceHolder {

    public static final InstanceHolder INSTANCE = new InstanceHolder();

}
