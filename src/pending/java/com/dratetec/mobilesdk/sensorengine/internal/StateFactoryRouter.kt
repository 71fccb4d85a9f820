package com.dratetec.mobilesdk.sensorengine.internal

import kotlin.NoWhenBranchMatchedException

class StateFactoryRouter(
  private val oneCmtDrivingFactory: DrivingProfileFactory,
  private val oneCmtNotDrivingFactory: OneCmtNotDrivingConfigProvider,
  private val pausedFactory: PausedStateFactory,
  private val ubiCooldownFactory: UbiCooldownTaskFactory,
  private val ubiDrivingFactory: UbiDrivingStateFactory,
  private val ubiGeofencingFactory: UbiGeofencingSensorFactory,
  private val ubiMovingFactory: UbiMovingConfigFactory,
  private val ubiRequestingLocationFactory: UbiRequestBuilder,
  private val ubiWarmupFactory: WarmupRequestFactory,
  private val externalDetectorDrivingFactory: DrivingSensorSetFactory,
  private val externalDetectorNotDrivingFactory: NotDrivingStateFactory,
  private val manualFactory: ManualSensorConfigFactory,
) : WorkTaskFactory {
  /**
   * Each state type maps to exactly one factory. An unlisted type throws
   * NoWhenBranchMatchedException, so every new state type needs a branch here.
   * DeterminingMovingStateType goes to ubiRequestingLocationFactory, and ManualTriggerEvent goes
   * to the manual factory.
   */
  override fun create(params: SensorParams): ConfiguredState {
    return when (params.state.type) {
      ManualTriggerEvent -> manualFactory.createSession(params)
      OneCmtDrivingStateType -> oneCmtDrivingFactory.createSession(params)
      OneCmtNotDrivingStateType -> oneCmtNotDrivingFactory.createSession(params)
      PausedStateType -> pausedFactory.createSession(params)
      UbiCooldownStateType -> ubiCooldownFactory.createSession(params)
      UbiDrivingStateType -> ubiDrivingFactory.createSession(params)
      UbiGeofencingStateType -> ubiGeofencingFactory.createSession(params)
      UbiMovingStateType -> ubiMovingFactory.createSession(params)
      DeterminingMovingStateType -> ubiRequestingLocationFactory.createSession(params)
      UbiWarmupStateType -> ubiWarmupFactory.createSession(params)
      ExternalDrivingStateType -> externalDetectorDrivingFactory.createSession(params)
      ExternalNotDrivingStateType -> externalDetectorNotDrivingFactory.createSession(params)
      else -> throw NoWhenBranchMatchedException()
    }
  }
}
