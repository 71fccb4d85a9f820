/*
 * Shared RecorderState named UBI_WARMUP, built with superclass argument 0.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class UbiWarmupTrigger extends RecorderState {
    public static final UbiWarmupTrigger INSTANCE = new UbiWarmupTrigger();

    public UbiWarmupTrigger() {
        super("UBI_WARMUP", 0);
    }
}
