/*
 * Gives subclasses two constructors; the int one ignores its argument and just runs the
 * no-argument one.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class AbstractSingletonBase {
    public AbstractSingletonBase() {
    }

    public AbstractSingletonBase(int i) {
        this();
    }
}
