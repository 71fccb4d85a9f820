package com.dratetec.recording.pablo;

import java.util.HashMap;

/**
 * Callbacks of the down-sampler: {@link Pablo} hands the delegate to its native object, which reads
 * the device context and reports down-sampled samples, alerts and validation results through it.
 */
public interface PabloDelegate {
    String getSdkVersion();

    String getDeviceId();

    double getBatteryPercentage();

    String getTimeZone();

    void onCrash(HashMap<?, ?> eventPayload);

    void onDownsampledAccelerometer(double ts, double x, double y, double z);

    void onDownsampledCalibratedMagnetometer(double ts, double x, double y, double z, int accuracy);

    void onDownsampledGravity(double ts, double x, double y, double z);

    void onDownsampledGyroscope(double ts, double x, double y, double z);

    void onDownsampledPressure(double ts, double pressure);

    void onDownsampledQuaternion(double ts, double quat0, double quat1, double quat2, double quat3);

    void onDownsampledRawMagnetometer(double ts, double xUncalibrated, double yUncalibrated, double zUncalibrated,
                                      int accuracy, int iron, double xBias, double yBias, double zBias);

    void onDownsampledUserAcceleration(double ts, double x, double y, double z);

    void onRealTimeAlert(String alertType, double timestamp, double severity);

    void onValidation(HashMap<?, ?> validation, HashMap<?, ?> validationData);

    boolean requestLocation(double distance);
}
