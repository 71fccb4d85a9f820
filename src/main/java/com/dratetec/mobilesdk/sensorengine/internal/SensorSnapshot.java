package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class SensorSnapshot extends SamplingRateProvider {
    public SensorSnapshot() {
        // Always passes 0 to SamplingRateProvider.
        super(0);
    }

    /**
     * The int argument is ignored; this behaves like the no-argument constructor.
     */
    public SensorSnapshot(int i) {
        this();
    }

    public abstract double getValue();

    public abstract boolean isValid();

    public abstract double getThreshold();

    public abstract float getAccuracy();

    public abstract boolean isEnabled();

    public abstract boolean isActive();

    public abstract int getSampleCount();

    public abstract float getInterval();
}
