/*
 * Turns keyed items into diagnostic events and publishes them on a shared flow that replays up to
 * 32 recent events to new subscribers. record builds each event from the item's id, or the clock's
 * current millis when that id is null, together with the item's key and its serialized form.
 */
package unnamed

import com.dratetec.mobilesdk.sensorengine.internal.FlowFactory
import unnamed.DriveDetectorClock as TimeProvider
import unnamed.LoggerFactory as Loggers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.SharedFlow
import javax.inject.Inject

internal class DiagnosticEventManager
@Inject
constructor(
    private val diagnosticEventSerializer: DiagnosticEventSerializer,
    private val timeProvider: TimeProvider,
) : DiagnosticEventSink, DiagnosticEventSource {
    private val logger = Loggers.named("DD.DiagnosticEventManager")
    private val events =
        FlowFactory.createBuffer<DiagnosticEvent>(
            replay = 32,
            onBufferOverflow = BufferOverflow.DROP_OLDEST,
        )

    override val eventFlow: SharedFlow<DiagnosticEvent>
        get() = EventStreams.readOnly(events)

    override suspend fun record(event: KeyedItem) {
        events.emit(
            DiagnosticEvent(
                event.id ?: resolveMillis(event),
                event.key(),
                diagnosticEventSerializer.serialize(event),
            ),
        )
    }

    // Fallback timestamp for items without an id; it logs the item's key so that events missing a
    // time can be traced.
    fun resolveMillis(f: KeyedItem): Long {
        val millis = timeProvider.currentMillis()
        val message = "Event ${f.key()} with null systemMillis"
        logger.log(message)
        return millis
    }
}
