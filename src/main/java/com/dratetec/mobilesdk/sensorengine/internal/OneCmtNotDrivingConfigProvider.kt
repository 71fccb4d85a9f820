/*
 * Builds the ONE_CMT_NOT_DRIVING state, which has no collectors and only the idle processor. It is
 * not driving, wakeful or foreground, and BaseDataNullifier decides its transitions. The passed
 * parameters are stored on the state unchanged.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.BaseDataNullifier as OneCmtNotDrivingDispatcher
import com.dratetec.mobilesdk.sensorengine.internal.SensorEngineInternalConfig as SensorParams

public class OneCmtNotDrivingConfigProvider() : SessionFactory2 {
  public override fun createSession(params: SensorParams): ConfiguredState = ConfiguredState(
    stateName = "ONE_CMT_NOT_DRIVING",
    collectorConfigurations = emptySet(),
    processorConfigurations = setOf(IdleState.INSTANCE),
    stateConfigParams = params,
    isDriving = false,
    isWakeful = false,
    isForeground = false,
    nextState = OneCmtNotDrivingDispatcher,
  )
}
