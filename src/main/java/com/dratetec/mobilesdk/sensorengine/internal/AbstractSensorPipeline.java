/*
 * Declares an empty abstract type with no members for subclasses to extend.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class AbstractSensorPipeline {
}
