/*
 * Selects how a configured state is built for a state transition. create reads the new state from
 * the transition inside the parameters, compares it with twelve known state values, and passes the
 * unchanged parameters to the createSession of the one matching factory. Each constructor
 * dependency serves exactly one branch, so supporting a new state needs both a new dependency and
 * a new branch.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.SensorEngineInternalConfig as SensorParams
import com.dratetec.mobilesdk.sensorengine.internal.StateMachine as UbiDrivingStateFactory
import com.dratetec.mobilesdk.sensorengine.internal.StateTransitionResolver as UbiMovingConfigFactory
import com.dratetec.mobilesdk.sensorengine.internal.UbiSessionFactory as UbiRequestBuilder
import com.dratetec.mobilesdk.sensorengine.internal.OneCmtDrivingState.oneCmtDriving as OneCmtDrivingStateType
import com.dratetec.mobilesdk.sensorengine.internal.OneCmtNotDrivingState.oneCmtNotDriving as OneCmtNotDrivingStateType
import com.dratetec.mobilesdk.sensorengine.internal.PausedState.paused as PausedStateType
import com.dratetec.mobilesdk.sensorengine.internal.UbiCooldownState.INSTANCE as UbiCooldownStateType
import com.dratetec.mobilesdk.sensorengine.internal.UbiDrivingState as UbiDrivingStateType
import com.dratetec.mobilesdk.sensorengine.internal.UbiGeofencingType.INSTANCE as UbiGeofencingStateType
import com.dratetec.mobilesdk.sensorengine.internal.UbiMovingState.INSTANCE as UbiMovingStateType
import com.dratetec.mobilesdk.sensorengine.internal.UbiRequestingState.INSTANCE as DeterminingMovingStateType
import com.dratetec.mobilesdk.sensorengine.internal.UbiWarmupTrigger.INSTANCE as UbiWarmupStateType
import com.dratetec.mobilesdk.sensorengine.internal.ExternalDrivingEvent.INSTANCE as ExternalDrivingStateType
import com.dratetec.mobilesdk.sensorengine.internal.ExternalNotDrivingEvent.INSTANCE as ExternalNotDrivingStateType
import kotlin.NoWhenBranchMatchedException

/**
 * The router calls each of these factories only when its matching state value is the target of the
 * transition.
 */
internal class StateFactoryRouter(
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
   * Precondition: params.transition.newState must equal one of the listed values; any other state,
   * including one defined elsewhere without a branch here, makes create throw
   * NoWhenBranchMatchedException instead of returning.
   */
  override fun create(params: SensorParams): ConfiguredState {
    // Branches compare by equality against single state values, so the first equal value decides;
    // a transition whose new state is the paused value goes only to pausedFactory, which receives
    // the same params object.
    return when (params.transition.newState) {
      ManualTriggerEvent.INSTANCE -> manualFactory.createSession(params)
      OneCmtDrivingStateType -> oneCmtDrivingFactory.createSession(params)
      OneCmtNotDrivingStateType -> oneCmtNotDrivingFactory.createSession(params)
      PausedStateType -> pausedFactory.createSession(params)
      UbiCooldownStateType -> ubiCooldownFactory.createSession(params)
      UbiDrivingStateType -> ubiDrivingFactory.createSession(params)
      UbiGeofencingStateType -> ubiGeofencingFactory.createSession(params)
      UbiMovingStateType -> ubiMovingFactory.createSession(params)
      // This branch matches the value imported as DeterminingMovingStateType, so the branch name
      // and the factory name differ.
      DeterminingMovingStateType -> ubiRequestingLocationFactory.createSession(params)
      UbiWarmupStateType -> ubiWarmupFactory.createSession(params)
      ExternalDrivingStateType -> externalDetectorDrivingFactory.createSession(params)
      ExternalNotDrivingStateType -> externalDetectorNotDrivingFactory.createSession(params)
      else -> throw NoWhenBranchMatchedException()
    }
  }
}
