/*
 * Holds one SensorFlowFactory2, created once at class initialization.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class ConstantHolder2 {

    public static final SensorFlowFactory2 defaultInstance = new SensorFlowFactory2();
}
