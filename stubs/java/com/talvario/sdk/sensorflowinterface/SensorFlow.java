/*
 * Stand-in for the SensorFlow SDK's interface (sensorflow_interface 0.2.1 is not in the tree and no
 * registry serves it): the calls the sensor engine's SensorFlowWrapper makes.
 */
package com.talvario.sdk.sensorflowinterface;

import android.content.Context;
import android.os.Handler;

import java.util.Map;
import java.util.Set;

public interface SensorFlow {
    void initialize(Context context, Handler handler, SensorFlowLogLevel logLevel, SensorFlowLogger logger,
                    SensorFlowDelegate delegate);

    void setRemoteConfig(Map<String, Object> config);

    void onSensorCollectionChanged(Set<SensorFlowSensorType> sensors);

    void onModelServiceDownloadCompleted(int id, boolean success);

    void onSensorSample(SensorFlowSensorType type, long timestamp, double[] values);
}
