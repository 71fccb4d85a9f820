/*
 * Keeps one static FilterEngineConfigFactoryProvider instance shared by every user of this holder.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class FilterEngineConfigFactoryProviderHolder {
    public static final FilterEngineConfigFactoryProvider filterEngineConfigFactoryProvider = new FilterEngineConfigFactoryProvider();

}
