/*
 * Abstract sensor reading for subclasses to fill in: confidence, moving and stationary flags,
 * distance, accuracy, sample count and elapsed seconds.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class SensorSnapshot extends SamplingRateProvider {
    public SensorSnapshot() {
        super(0);
    }

    /**
     * The int argument is ignored, and both constructors end in super(0).
     */
    public SensorSnapshot(int i) {
        this();
    }

    public abstract double getConfidence();

    public abstract boolean isMoving();

    public abstract double getDistanceMeters();

    public abstract float getAccuracy();

    public abstract boolean isEnabled();

    public abstract boolean isStationary();

    public abstract int getSampleCount();

    public abstract float getElapsedSeconds();
}
