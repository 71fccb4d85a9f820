/*
 * Holds one DelayUntilStartConfig, built from DelayDefaults.defaults at class initialization.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class ConstantsHolder {

    public static final DelayUntilStartConfig defaultSettings;

    static {
        defaultSettings = new DelayUntilStartConfig(DelayDefaults.defaults);
    }
}
