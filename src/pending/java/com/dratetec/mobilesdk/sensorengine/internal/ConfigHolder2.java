/*
 * Holds one shared GsonProvider4, created at class initialization.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class ConfigHolder2 {

    public static final GsonProvider4 INSTANCE = new GsonProvider4();
}
