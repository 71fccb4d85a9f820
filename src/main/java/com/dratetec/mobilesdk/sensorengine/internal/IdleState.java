/*
 * Single shared IdleState held in INSTANCE; AbstractStateHolderBase ignores the 0 passed up to it.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class IdleState extends AbstractStateHolderBase {
    public static final IdleState INSTANCE = new IdleState();

    public IdleState() {
        super(0);
    }
}
