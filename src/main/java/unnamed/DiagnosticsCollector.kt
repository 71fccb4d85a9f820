/*
 * Hands on one wakeup event as a diagnostic record. Producers call emit, which never suspends and
 * only offers the event to a one-slot channel. collect suspends until the channel holds an event,
 * so emit may come before or after it starts. It then classifies the event into a trigger type and
 * records it with the event's time, formatted ages of the event and of the process, and the
 * trigger name.
 */
package unnamed

import unnamed.TriggerType as TransitionType
import android.os.Process
import javax.inject.Inject
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow

class DiagnosticsCollector @Inject constructor(
  private val eventSink: DiagnosticEventSink,
  private val ageFormatter: AgeFormatter
) : WakeupDiagnosticReporter {

  private val eventFlow = Channel<Event>(
    // Keeps the first event; later ones are dropped while the buffer is full.
    capacity = 1,
    onBufferOverflow = BufferOverflow.DROP_LATEST
  )

  /**
   * Handles a single event and then returns, so later emits are never recorded by this call.
   */
  override suspend fun collect() {
    eventFlow
      .receiveAsFlow()
      .first()
      .let {
        // The process start time is in elapsed-realtime milliseconds and is converted to
        // nanoseconds for formatSince.
        val elapsedRealTimeMillis = Process.getStartElapsedRealtime()
        val classification = classify(it)
        eventSink.record(
          WakeupDiagnosticEvent(
            eventMillis = it.time.systemMillis,
            eventAge = ageFormatter.formatDelta(it.time),
            trigger = classification.getTypeName(),
            processAge = ageFormatter.formatSince(elapsedRealTimeMillis.toDuration(DurationUnit.MILLISECONDS).inWholeNanoseconds)
          )
        )
      }
  }

  /**
   * ChargingEvent and GeofenceErrorEvent both map to Geofence; any unlisted event type maps to
   * Other.
   */
  internal fun classify(event: Event) = when (event) {
    is BootEvent -> TransitionType.Boot
    is BluetoothConnectionOsEvent -> TransitionType.BluetoothConnection
    is DataClearedEvent -> TransitionType.DataCleared
    is ChargingEvent, is GeofenceErrorEvent -> TransitionType.Geofence
    is GpsEvent -> TransitionType.UserActivityTransition
    else -> TransitionType.Other
  }

  override fun emit(event: Event) {
    // The trySend result is ignored, so an event refused by the full buffer is dropped silently.
    eventFlow.trySend(event)
  }
}
