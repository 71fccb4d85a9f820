/*
 * Exposes one shared instance of this memberless class in a static field.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class InstanceHolder2 {
    public static final InstanceHolder2 INSTANCE = new InstanceHolder2();

}
