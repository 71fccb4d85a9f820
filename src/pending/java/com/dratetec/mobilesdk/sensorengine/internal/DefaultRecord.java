package com.dratetec.mobilesdk.sensorengine.internal;

public final class DefaultRecord extends BaseRecord {
    /**
     * A single shared instance, built with superclass argument 0.
     */
    public static final DefaultRecord instance = new DefaultRecord();

    public DefaultRecord() {
        super(0);
    }
}
