/*
 * Empty abstract base type with no state or behavior of its own.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class SensorConfigBase {}
