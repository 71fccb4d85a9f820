/*
 * Stand-in for the SensorFlow SDK's delegate interface (sensorflow_interface 0.2.1 is not in the
 * tree and no registry serves it): what the SDK asks of its host, as the sensor engine's
 * SensorFlowDelegateImpl implements it.
 */
package com.talvario.sdk.sensorflowinterface;

import java.util.Map;

public interface SensorFlowDelegate {
    String getDeviceId();

    String getSdkVersion();

    String getTimeZone();

    double getBatteryPercentage();

    void onSensorFlowOutput(String algorithm, String type, Map<String, Object> data, boolean internal);

    void onAlgorithmStateChanged();

    void pushToTick(String key, Map<String, Object> data);

    /** The host downloads the model and saves it as destinationDirectory/destinationFileName. */
    void requestModelServiceDownload(int id, String modelType, String modelName, String modelVersion,
                                     String destinationDirectory, String destinationFileName);

    void cancelModelServiceDownload(int id);
}
