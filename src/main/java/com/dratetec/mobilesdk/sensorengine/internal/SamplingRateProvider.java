package com.dratetec.mobilesdk.sensorengine.internal;

/**
 * A collector configuration that carries a sampling rate in hertz (sensor and location
 * configurations extend it).
 */
public abstract class SamplingRateProvider extends FlowConfig {
    public SamplingRateProvider(int marker) {
        super(marker);
    }

    public abstract double getHertz();
}
