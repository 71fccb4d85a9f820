/*
 * Empty abstract class with no members, usable only as a type.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class SensorEngineBase2 {}
