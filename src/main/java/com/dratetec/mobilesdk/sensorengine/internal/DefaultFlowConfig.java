package com.dratetec.mobilesdk.sensorengine.internal;

/**
 * A collector configuration without settings that the idle states list after activity
 * recognition (written from its callers, in the form of {@link ZeroArgSingleton2}; also named
 * {@code WakeCollectorConfig} and {@code Sensor.ApiServicesConfiguration}).
 */
public final class DefaultFlowConfig extends FlowConfig {
    public static final DefaultFlowConfig instance = new DefaultFlowConfig();

    public DefaultFlowConfig() {
        super(0);
    }
}
