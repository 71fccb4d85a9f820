/*
 * Session factory that always returns a MANUAL ConfiguredState with empty sets, the given params,
 * fixed flags and NullBaseDataLambda2.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.SensorEngineInternalConfig as SensorParams

class ManualSensorConfigFactory : SessionFactory2 {
    public override fun createSession(params: SensorParams): ConfiguredState {
        return ConfiguredState("MANUAL", emptySet(), emptySet(), params, true, false, true, NullBaseDataLambda2)
    }
}
