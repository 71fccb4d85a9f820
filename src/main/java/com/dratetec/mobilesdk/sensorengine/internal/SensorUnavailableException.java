package com.dratetec.mobilesdk.sensorengine.internal;

/**
 * Thrown when the device has no sensor of the requested type (SensorManager.getDefaultSensor gave
 * null); the message carries the numeric sensor type.
 */
public final class SensorUnavailableException extends Exception {
    public SensorUnavailableException(int sensorType) {
        super("Hardware sensor unavailable: " + sensorType);
    }
}
