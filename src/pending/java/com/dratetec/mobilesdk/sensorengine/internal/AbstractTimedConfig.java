package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class AbstractTimedConfig extends BaseRecord {
    public AbstractTimedConfig() {
        super(0);
    }

    /**
     * The int argument is ignored; both constructors end up calling super(0).
     */
    public AbstractTimedConfig(int i) {
        this();
    }
}
