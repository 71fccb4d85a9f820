/*
 * Checked exception whose message names the numeric sensor type that failed to register.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class SensorRegistrationException extends Exception {
    public SensorRegistrationException(int sensorType) {
        super("Registration failed for sensor " + sensorType);
    }
}
