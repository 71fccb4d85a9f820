/*
 * Fills a static table when the class loads: ON maps to 1, COLLECT_ONLY to 2 and OFF to 3, and any
 * other SensorMode constant keeps 0.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorMode;

// Ordinal lookup table used by switches over SensorMode.
public abstract class SensorModeSwitchMap {
    public static final int[] $SwitchMap$com$dratetec$mobilesdk$sensorengineinterface$internal$SensorMode;

    static {
        int[] map = new int[SensorMode.values().length];
        // Each entry has its own try block, so a constant missing at run time skips only its own
        // slot and the rest of the table still fills.
        try {
            map[SensorMode.ON.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[SensorMode.COLLECT_ONLY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[SensorMode.OFF.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$dratetec$mobilesdk$sensorengineinterface$internal$SensorMode = map;
    }
}
