/*
 * Holds one shared MotionQueueFactory, created when this class loads.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class MotionQueueFactoryHolder {
    public static final MotionQueueFactory instance = new MotionQueueFactory();
}
