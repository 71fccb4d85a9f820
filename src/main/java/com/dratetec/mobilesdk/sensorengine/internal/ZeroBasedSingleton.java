/*
 * Single shared state holder that passes 0 to its AbstractStateHolderBase constructor.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class ZeroBasedSingleton extends AbstractStateHolderBase {
    public static final ZeroBasedSingleton INSTANCE = new ZeroBasedSingleton();

    public ZeroBasedSingleton() {
        super(0);
    }

}
