/*
 * Builds, once at class load, a table from each PlaybackMode ordinal to a case number for switch
 * statements over that enum: NONE maps to 1, PLAYBACK to 2 and RECORD to 3.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengineinterface.internal.PlaybackMode;

/**
 * Maps the {@link PlaybackMode} constants to the case indices used by switch statements.
 */
public abstract class ModeSwitchMap2 {

    public static final int[] $SwitchMap$com$dratetec$mobilesdk$sensorengineinterface$internal$PlaybackMode;

    static {
        int[] indices = new int[PlaybackMode.values().length];
        // Each entry is guarded, so a constant missing from the runtime enum leaves its slot at 0,
        // the default case.
        try {
            indices[PlaybackMode.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            indices[PlaybackMode.PLAYBACK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            indices[PlaybackMode.RECORD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$dratetec$mobilesdk$sensorengineinterface$internal$PlaybackMode = indices;
    }
}
