/*
 * Keeps one eagerly created NoArgFactory in the static INSTANCE field.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class ModelHolder {
    public static final NoArgFactory INSTANCE = new NoArgFactory();
}
