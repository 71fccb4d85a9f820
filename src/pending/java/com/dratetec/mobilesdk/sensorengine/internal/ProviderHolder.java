/*
 * Holds one shared SessionFactory, created when the class is initialized.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class ProviderHolder {
    public static final SessionFactory factory = new SessionFactory();
}
