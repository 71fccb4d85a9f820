/*
 * Shared singleton of AbstractSingletonBase, created by passing 0 to the base constructor.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class ZeroArgSingleton extends AbstractSingletonBase {

    public static final ZeroArgSingleton INSTANCE = new ZeroArgSingleton();

    public ZeroArgSingleton() {
        super(0);
    }

}
