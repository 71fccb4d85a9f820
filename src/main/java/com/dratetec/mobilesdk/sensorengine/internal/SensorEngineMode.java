/*
 * Lists the engine's three operating modes, from fully on to off.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public enum SensorEngineMode {
    ON,
    COLLECT_ONLY,
    OFF
}
