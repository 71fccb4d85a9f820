/*
 * Single RecorderState instance named UBI_COOLDOWN, passed 0 as its second constructor argument.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class UbiCooldownState extends RecorderState {
    public static final UbiCooldownState INSTANCE = new UbiCooldownState();

    public UbiCooldownState() {
        super("UBI_COOLDOWN", 0);
    }
}
