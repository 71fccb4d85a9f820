package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class BaseRecord extends FlowConfig {
    public BaseRecord() {
        super(0);
    }

    /**
     * The int argument is ignored; this delegates to the no-argument constructor.
     */
    public BaseRecord(int i) {
        this();
    }
}
