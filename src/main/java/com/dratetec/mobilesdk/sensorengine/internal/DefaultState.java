/*
 * Shared INSTANCE of a state that passes 0 to the AbstractStateHolderBase constructor.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class DefaultState extends AbstractStateHolderBase {
    public static final DefaultState INSTANCE = new DefaultState();

    public DefaultState() {
        super(0);
    }
}
