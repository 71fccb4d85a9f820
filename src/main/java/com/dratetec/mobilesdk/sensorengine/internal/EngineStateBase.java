/*
 * Abstract class with no fields or methods, usable only as a common supertype.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class EngineStateBase {

}
