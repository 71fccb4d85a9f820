/*
 * Holds three constant name tables: thirteen sensor model names in alphabetical order, one
 * location model name, and four coordinate key spellings, long and short.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class DataTypeNames {
    public static final String[] dataModelNames = {"AccelerometerData", "ActivityData", "EventData", "GeofenceData", "GravityData", "GyroscopeData", "InfractionData", "MagnetometerData", "PressureData", "QuaternionData", "SignificantMotionData", "StateData", "UserAccelerationData"};
    public static final String[] locationModelNames = {"LocationData"};
    public static final String[] coordinateNames = {"latitude", "longitude", "lat", "lng"};
}
