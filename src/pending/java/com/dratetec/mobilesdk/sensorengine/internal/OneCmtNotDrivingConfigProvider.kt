package com.dratetec.mobilesdk.sensorengine.internal

public class OneCmtNotDrivingConfigProvider() : SessionFactory2 {
  /**
   * No effects and only IdleState are enabled. Priority, fence and device motion are all off.
   */
  public override fun createSession(params: SensorParams): ConfiguredState = ConfiguredState(
    name = "ONE_CMT_NOT_DRIVING",
    enabledEffects = emptySet(),
    enabledHolders = setOf(IdleState),
    sensorStatus = params,
    isPriority = false,
    withFence = false,
    deviceMotion = false,
    dispatcher = OneCmtNotDrivingDispatcher,
  )
}
