/*
 * Holds a lookup table from MonitorState ordinal to a small case number, for switching over
 * MonitorState by index.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengineinterface.internal.MonitorState;

public abstract class DrivingStateSwitchMap2 {
    // Maps MonitorState ordinals to switch case indices
    public static final int[] $SwitchMap$com$dratetec$mobilesdk$sensorengineinterface$internal$MonitorState;

    static {
        // The table is sized to the runtime constant count, and slots not set below stay 0. For
        // example, DRIVING's slot holds 1 and NOT_DRIVING's holds 2.
        int[] ordinals = new int[MonitorState.values().length];
        // Catching NoSuchFieldError lets class initialization finish even if a constant is absent
        // at runtime, leaving its slot at 0.
        try {
            ordinals[MonitorState.DRIVING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[MonitorState.NOT_DRIVING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$dratetec$mobilesdk$sensorengineinterface$internal$MonitorState = ordinals;
    }
}
