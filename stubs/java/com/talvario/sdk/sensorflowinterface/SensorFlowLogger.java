/*
 * Stand-in for the SensorFlow SDK's logger interface (sensorflow_interface 0.2.1 is not in the tree
 * and no registry serves it): the SDK hands its log lines to the host's logger.
 */
package com.talvario.sdk.sensorflowinterface;

public interface SensorFlowLogger {
    void logSensorFlow(SensorFlowLogLevel level, String tag, String message);
}
