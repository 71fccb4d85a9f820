/*
 * Declares an empty abstract base type with no members of its own.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class SensorConfigBase2 {
}
