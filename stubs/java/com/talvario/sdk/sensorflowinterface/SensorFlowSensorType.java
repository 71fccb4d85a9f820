/*
 * Stand-in for the SensorFlow SDK's sensor types (sensorflow_interface 0.2.1 is not in the tree and
 * no registry serves it): the types the sensor engine reports its started collectors as.
 */
package com.talvario.sdk.sensorflowinterface;

public enum SensorFlowSensorType {
    ACCELEROMETER,
    GYROSCOPE,
    LOCATION,
    MAGNETOMETER,
    PRESSURE,
    QUATERNION,
    USER_ACCELERATION
}
