package com.dratetec.mobilesdk.sensorengine.internal;

public final class DefaultStateSingleton extends FlowConfig {

    /**
     * Shared FlowConfig instance, built by passing 0 to the FlowConfig constructor.
     */
    public static final DefaultStateSingleton INSTANCE = new DefaultStateSingleton();

    public DefaultStateSingleton() {
        super(0);
    }
}
