/*
 * Offers one shared instance, INSTANCE, built by passing 0 to the base constructor.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class DefaultSensorHolder extends AbstractStateHolderBase {
    public static final DefaultSensorHolder INSTANCE = new DefaultSensorHolder();

    public DefaultSensorHolder() {
        super(0);
    }
}
