/*
 * Fills a static lookup array once at class load, so switch code can branch on a RecordingMode
 * through its ordinal.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengineinterface.internal.RecordingMode;

// Maps RecordingMode constants to the case indices used by switch statements.
public abstract class ModeSwitchMap {
    public static final int[] $SwitchMap$com$dratetec$mobilesdk$sensorengineinterface$internal$RecordingMode;

    static {
        // Sized to the constants present at runtime, with NONE set to 1, RECORD to 2 and PLAYBACK
        // to 3; any other slot stays 0, which matches no case.
        int[] map = new int[RecordingMode.values().length];
        try {
            // Each NoSuchFieldError is swallowed, so a constant missing at runtime leaves its slot
            // at 0 instead of breaking class loading.
            map[RecordingMode.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[RecordingMode.RECORD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[RecordingMode.PLAYBACK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$dratetec$mobilesdk$sensorengineinterface$internal$RecordingMode = map;
    }
}
