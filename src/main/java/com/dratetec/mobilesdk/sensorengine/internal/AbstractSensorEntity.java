/*
 * Declares an empty abstract type with no fields, constructors or behavior.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class AbstractSensorEntity {
}
