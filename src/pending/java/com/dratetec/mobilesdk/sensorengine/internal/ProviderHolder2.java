/*
 * Abstract holder for one shared IcFactory, created when the class loads.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class ProviderHolder2 {

    public static final IcFactory FACTORY = new IcFactory();
}
