/*
 * Builds a table from each SensorFlowLogLevel ordinal to a case number, 1 for DEBUG through 4 for
 * ERROR, for use by switch statements over that enum.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import com.talvario.sdk.sensorflowinterface.SensorFlowLogLevel;

public abstract class SensorFlowLogLevelSwitchMap {
    public static final int[] $SwitchMap$com$talvario$sdk$sensorflowinterface$SensorFlowLogLevel;

    // Maps each log level's ordinal to its switch case index.
    static {
        // The array is sized by values().length, so any level not listed below keeps the value 0,
        // which matches no case.
        int[] mapping = new int[SensorFlowLogLevel.values().length];
        try {
            mapping[SensorFlowLogLevel.DEBUG.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        // Each entry sits in its own try block. If a constant is absent from the enum at run time,
        // the NoSuchFieldError skips only that entry.
        try {
            mapping[SensorFlowLogLevel.INFO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[SensorFlowLogLevel.WARNING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[SensorFlowLogLevel.ERROR.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$talvario$sdk$sensorflowinterface$SensorFlowLogLevel = mapping;
    }
}
