package com.dratetec.mobilesdk.sensorengine.internal

import android.content.SharedPreferences
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.StartStopTuple
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.Flow
import com.dratetec.mobilesdk.sensorengine.internal.SessionBase as RecorderStats

/**
 * Use case for creating a Flow that merges driving detection state with current config to produce [StartStopTupleData] tuples.
 */
public class ConfigTupleFlowUseCase internal constructor(
  private val drivingState: SuspendableTask2,
  private val timeProvider: TimeProvider,
  private val filterEngineTimeProvider: ClockSource,
  internal val sharedPreferences: SharedPreferences,
  private val configTupleProvider: CurrentConfigSource
) : PipelineStateSource() {
  @Suppress("UNCHECKED_CAST")
  public override fun observeFor(config: FlowConfig?): Flow<*> {
    // A config of any other type throws ClassCastException here. Null passes the cast and reaches
    // ThrottledEmitLambda unchanged.
    val config: StartStopTupleConfiguration? = config as StartStopTupleConfiguration?
    // The drive sessions, a repeat of driving or of not driving dropped; each becomes its start-stop
    // data (DrivingTupleLambda, the lowered map, in source form over SessionTripCountMapper).
    val sessions = (drivingState.getFlow() as Flow<RecorderStats?>).filterNotNull().distinctUntilChangedBy(TypeFilterLambda)
    val sessionData = flow<Any?> { sessions.collect(SessionTripCountMapper(this, this@ConfigTupleFlowUseCase)) }
    // A stop takes the drive id of the drive it ends; data without a drive id is dropped; a drive
    // repeats its data every startTickWritingInterval with a count from 1, a stop comes once.
    val ticks = ProjectingFlow(sessionData.scan(StartStopTupleData(null, false, -1)) { merged, data -> ConfigMergeLambda()(merged, data as StartStopTupleData) })
      .transformLatest<Any?, Any?> { ThrottledEmitLambda(config!!).invoke(this, it as StartStopTupleData) }
    // FlowCollectingLambda in source form: the current configuration block, then each tick as a
    // start-stop tuple on the engine clock, at the high recording level while driving.
    return flow {
      emit(configTupleProvider.getCurrentConfig())
      ticks.collect { tick ->
        val (data, count) = tick as Pair<StartStopTupleData, Int>
        val now = TimeUnitConverter.toMillis(filterEngineTimeProvider)
        emit(
          StartStopTuple(
            data.driveId,
            if (data.isDriving) StartStopTuple.RecordingLevel.HIGH else StartStopTuple.RecordingLevel.LOW,
            StartStopTuple.DriveStartStopMethod.AUTOMATIC,
            data.sessionTripCount,
            timeProvider.getStartTime() - timeProvider.getTimestampNanos(),
            count,
            now,
            timeProvider.getTimeBucket(now),
          )
        )
      }
    }
  }
}
