/*
 * Emits an auxiliary phone-impact tuple to the sink with the given acceleration peak. When the
 * current tracking state is a driving session, the tuple also carries the whole seconds elapsed
 * since that session started.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.AuxiliaryPhoneImpactDataTuple
import java.util.concurrent.TimeUnit
import com.dratetec.mobilesdk.sensorengine.internal.Driving as DrivingSession
import com.dratetec.mobilesdk.sensorengine.internal.SessionBase as TrackingState

public class AuxiliaryPhoneImpactTupleEmitter(
  private val drivingState: SuspendableTask2,
  private val filterEngineTimeProvider: ClockSource,
  private val tupleSink: TupleHandler,
) : PhoneImpactReporter {
  public override suspend fun emitTuple(accPeak: Long) {
    val driving: TrackingState? = drivingState.getFlow().value as TrackingState?
    val startSeconds: Long? = (driving as? DrivingSession)?.let {
      driving -> TimeUnit.MILLISECONDS.toSeconds(TimeUnitConverter.toMillis(filterEngineTimeProvider) -
        driving.startTimestamp)
    }
    tupleSink.handleTuple(
      AuxiliaryPhoneImpactDataTuple(startSeconds, accPeak),
    )
  }
}
