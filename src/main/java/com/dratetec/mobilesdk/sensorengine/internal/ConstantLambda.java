/*
 * Exposes one shared instance, built by passing 0 to the AbstractStateHolderBase constructor.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class ConstantLambda extends AbstractStateHolderBase {
    public static final ConstantLambda INSTANCE = new ConstantLambda();

    public ConstantLambda() {
        super(0);
    }
}
