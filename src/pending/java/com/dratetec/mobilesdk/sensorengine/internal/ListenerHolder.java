package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class ListenerHolder {

    /**
     * Single shared instance, created when this class is first initialized.
     */
    public static final SensorEventFactory3 INSTANCE = new SensorEventFactory3();
}
