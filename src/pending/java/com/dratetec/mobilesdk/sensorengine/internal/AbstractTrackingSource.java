package com.dratetec.mobilesdk.sensorengine.internal;

/**
 * Declares none of GeofenceFlowSource's methods, so concrete subclasses must supply them.
 */
public abstract class AbstractTrackingSource implements GeofenceFlowSource {}
