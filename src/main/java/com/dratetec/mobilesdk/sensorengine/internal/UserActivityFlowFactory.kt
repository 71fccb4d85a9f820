/*
 * Builds a stream of activity transitions from the recognition source, optionally including
 * bicycle trips, wrapped in RecordFlow and with near-duplicates dropped.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.distinctUntilChanged
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.UserActivityTransitionTuple as UserActivity
import kotlinx.coroutines.flow.Flow

class UserActivityFlowFactory(
  private val recognitionClient: SamplingFlowSource,
  internal val userActivityConverter: ActivityTypeMapper
) : PipelineStateSource() {

  override fun observeFor(config: FlowConfig): Flow<UserActivity> {
    // Any other FlowConfig type fails here with a ClassCastException.
    val includeBicycle = (config as UserActivityTransitionTupleConfiguration)
      .recordBicycleTrips
    // An event is dropped when its transition and activity type match the last emitted event and
    // less than 600 s have passed: one arriving 300 s later is dropped, while one arriving 600 s
    // later passes.
    return recognitionClient
      .recordBicycleFlow(recordBicycleTrips = includeBicycle)
      .let { RecordFlow(it, this) as Flow<UserActivity> }
      .distinctUntilChanged { previous, current -> previous.transitionType == current.transitionType && previous.activityType == current.activityType && TimeUnit.MILLISECONDS.toSeconds(current.elapsedRealTime - previous.elapsedRealTime) < 600 }
  }
}
