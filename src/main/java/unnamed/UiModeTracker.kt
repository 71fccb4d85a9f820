/*
 * Pushes each car or desk UI mode from the source into the event sink, stamped with the clock's
 * current time. trackUiModes suspends for as long as that flow keeps emitting.
 */
package unnamed

import unnamed.DriveDetectorClock as TimeProvider
import unnamed.EventSink
import javax.inject.Inject

internal class UiModeTracker @Inject constructor(
    private val timeProvider: TimeProvider,
    private val eventSink: EventSink,
    private val uiModeWrapper: UiModeSource,
) : UiModeRequester {

    override suspend fun trackUiModes(): Unit = uiModeWrapper.observeCarAndDeskMode().collect { uiMode ->
        eventSink.push(
            UiModeOsEvent(
                time = timeProvider.now(),
                uiModeType = uiMode,
            )
        )
    }
}
