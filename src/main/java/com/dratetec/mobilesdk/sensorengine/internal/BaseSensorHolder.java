package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class BaseSensorHolder {
    /**
     * The int argument is ignored; this delegates to the no-argument constructor.
     */
    public BaseSensorHolder(int i) {
        this();
    }

    public BaseSensorHolder() {
    }
}
