/*
 * Stand-in for the SensorFlow SDK's log levels (sensorflow_interface 0.2.1 is not in the tree and no
 * registry serves it): the levels the sensor engine names.
 */
package com.talvario.sdk.sensorflowinterface;

public enum SensorFlowLogLevel {
    DEBUG,
    INFO,
    WARNING,
    ERROR
}
