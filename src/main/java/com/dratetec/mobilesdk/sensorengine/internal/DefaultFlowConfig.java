package com.dratetec.mobilesdk.sensorengine.internal;

/**
 * The Android Auto status collector's configuration, without settings, that the idle states whose
 * transitions take Android Auto's connection list after activity recognition (written from its
 * callers, in the form of {@link ZeroArgSingleton2}; also named {@code WakeCollectorConfig},
 * {@code Sensor.ApiServicesConfiguration} and, in CollectorBinder, {@code AndroidAutoStatusConfiguration}).
 */
public final class DefaultFlowConfig extends FlowConfig {
    public static final DefaultFlowConfig instance = new DefaultFlowConfig();

    public DefaultFlowConfig() {
        super(0);
    }
}
