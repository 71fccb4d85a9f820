package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.map
import unnamed.u
import kotlinx.coroutines.flow.Flow as uz2

class UserActivityFlowFactory(
  private val recognitionClient: SamplingFlowSource,
  internal val userActivityConverter: ActivityTypeMapper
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
