/*
 * Abstract base class that declares no fields or methods.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class SensorEngineBase {
}
