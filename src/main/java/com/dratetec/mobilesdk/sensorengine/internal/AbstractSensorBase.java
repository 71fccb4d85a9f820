/*
 * Empty abstract base type; subclasses inherit no state or behavior from it.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class AbstractSensorBase {
}
