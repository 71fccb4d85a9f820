/*
 * Stateless abstract base; the int constructor ignores its argument and delegates to the
 * no-argument one.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class AbstractStateHolderBase {
    public AbstractStateHolderBase(int i) {
        this();
    }

    public AbstractStateHolderBase() {}
}
