/*
 * Holds a lookup array indexed by MonitorState ordinal. It gives 1 for DRIVING, 2 for NOT_DRIVING
 * and 0 for every other constant.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengineinterface.internal.MonitorState;

/* Maps each driving state to its switch case index. */
public abstract class DrivingStateSwitchMap {
    public static final int[] $SwitchMap$com$dratetec$mobilesdk$sensorengineinterface$internal$MonitorState;

    static {
        int[] ordinals = new int[MonitorState.values().length];
        // Each assignment is guarded on its own, so a constant missing at runtime leaves its slot
        // at 0 and class initialization still succeeds.
        try {
            ordinals[MonitorState.DRIVING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[MonitorState.NOT_DRIVING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$dratetec$mobilesdk$sensorengineinterface$internal$MonitorState = ordinals;
    }
}
