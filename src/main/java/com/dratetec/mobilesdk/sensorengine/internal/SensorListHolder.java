/*
 * Keeps one eagerly built BlankFactory in the static INSTANCE field.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class SensorListHolder {
    public static final BlankFactory INSTANCE = new BlankFactory();
}
