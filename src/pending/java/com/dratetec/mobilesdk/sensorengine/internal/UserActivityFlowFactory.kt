package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.map
import unnamed.u
import unnamed.uz2

internal class UserActivityFlowFactory(
  private val recognitionClient: SamplingFlowSource,
  private val userActivityConverter: ActivityTypeMapper
) : PipelineStateSource() {

  override fun observeFor(config: FlowConfig): uz2<UserActivity> {
    // Throws ClassCastException unless config is a UserActivityTransitionTupleConfiguration.
    val includeBicycle = (config as UserActivityTransitionTupleConfiguration)
      .recordBicycleTrips
    // Bicycle recording follows the configuration flag.
    return recognitionClient
      .collectSamples(recordBicycleFlow = includeBicycle)
      .map { userActivityConverter.recordFlow(it) }
      .u { previous, current -> previous == current }
  }
}
