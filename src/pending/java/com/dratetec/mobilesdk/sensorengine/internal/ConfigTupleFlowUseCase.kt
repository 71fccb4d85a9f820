package com.dratetec.mobilesdk.sensorengine.internal

import android.content.SharedPreferences
import unnamed.b03
import unnamed.uz2

/**
 * Use case for creating a Flow that merges driving detection state with current config to produce [StartStopTupleData] tuples.
 */
public class ConfigTupleFlowUseCase(
  private val drivingState: SuspendableTask2,
  private val timeProvider: TimeProvider,
  private val filterEngineTimeProvider: ClockSource,
  private val sharedPreferences: SharedPreferences,
  private val configTupleProvider: CurrentConfigSource
) : PipelineStateSource() {
  public override fun observeFor(config: FlowConfig?): uz2 {
    // A config of any other type throws ClassCastException here. Null passes the cast and reaches
    // ThrottledEmitLambda unchanged.
    val config: StartStopTupleConfiguration? = config as StartStopTupleConfiguration?
    return b03.G(FlowCollectingLambda(b03.c0(ProjectingFlow(b03.W(DrivingTupleLambda(b03.v(b03.C(drivingState.flow),
        TypeFilterLambda.INSTANCE), this),
        StartStopTupleData(null, false, -1), ConfigMergeLambda(null))), ThrottledEmitLambda(config, null)), null,
        this))
  }
}
