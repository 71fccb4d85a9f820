/*
 * Starts the detecting stage's components together under one coroutine scope and exposes a Boolean
 * driving signal derived from the state runner's states. execute() first runs the dirty geofence
 * tracker to completion, then launches each other component as a child, and finally runs the state
 * loop in the calling coroutine. Every call is wrapped so that a thrown error is logged instead of
 * cancelling the other components. isDriving() maps each non-null DriveState through
 * DriveStateMapper when collected, and eventSink() returns the injected sink.
 */
package unnamed

import com.talvario.mobilesdk.drivedetector.internal.datasources.uat.UatRequester
import java.util.concurrent.CancellationException

import javax.inject.Inject
import unnamed.FgsManager as FgsController

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

class DetectingStage @Inject constructor(
    private val eventQueue: EventQueue,
    private val stateRunner: StateRunner,
    private val gpsRequester: GpsRequester,
    private val uaRequester: UaRequester,
    private val uiModeRequester: UiModeRequester,
    private val carConnectionWatcher: MonitorWatcher,
    private val tripUpdater: TripUpdater,
    private val geofenceUpdater: GeofenceUpdater,
    private val manualGeofenceBreaks: BreakDetector,
    private val fgsController: FgsController,
    private val eventSink: EventSink,
    private val uatRequester: UatRequester,
    private val wakelockRequester: WakelockRequester,
    private val globalMonitors: GlobalMonitors,
    private val geofenceDebugger: GeofenceDebugger,
    private val detectingDiagnosticsReporter: DetectingDiagnosticsReporter,
    private val dirtyGeofenceTracker: DirtyGeofenceTracker,
    private val geofenceErrorHandler: GeofenceErrorHandler,
) : DrivingSource {
    private val logger = LoggerFactory.create("DD.DetectingStage")

    /**
     * Built once, but each collector subscribes to the state runner's state separately; null
     * states are dropped before mapping and so produce no emission.
     */
    private val drivingFlow =
        DrivingFlow(stateRunner.state.filterNotNull())

    // The dirty geofence tracker and the state runner run in place; every other component
    // runs in its own child coroutine
    override suspend fun execute() = coroutineScope {
        logger.debug("run")

        // Runs before any launch below, so the child components start only after start() returns;
        // if it suspends indefinitely, none of them start.
        trySupervised {
            dirtyGeofenceTracker.start()
        }

        // Each launched block catches its own errors, so a failing component ends only its own
        // coroutine and does not cancel the enclosing scope or the other children.
        launch {
            trySupervised {
                detectingDiagnosticsReporter.start()
            }
        }

        launch {
            trySupervised {
                uatRequester.request()
            }
        }

        launch {
            trySupervised {
                eventQueue.runEventProcessingLoop()
            }
        }

        launch {
            trySupervised {
                gpsRequester.observeRequests()
            }
        }

        launch {
            trySupervised {
                uaRequester.run()
            }
        }

        launch {
            trySupervised {
                uiModeRequester.trackUiModes()
            }
        }

        launch {
            trySupervised {
                carConnectionWatcher.observeConnections()
            }
        }

        launch {
            trySupervised {
                wakelockRequester.acquireWhenHeld()
            }
        }

        launch {
            trySupervised {
                tripUpdater.start()
            }
        }

        launch {
            trySupervised {
                geofenceUpdater.start()
            }
        }

        launch {
            trySupervised {
                manualGeofenceBreaks.start()
            }
        }

        launch {
            trySupervised {
                fgsController.start()
            }
        }

        launch {
            trySupervised {
                globalMonitors.start()
            }
        }

        launch {
            trySupervised {
                geofenceDebugger.start()
            }
        }

        launch {
            trySupervised {
                geofenceErrorHandler.start()
            }
        }

        // Runs in the scope's own coroutine after all launches are issued; coroutineScope then
        // waits for every child, so execute() returns only once this loop and all launched
        // components have ended.
        trySupervised {
            stateRunner.runStateLoop()
        }
    }

    override fun eventSink(): EventSink = eventSink

    /**
     * Emits one value per non-null state with no deduplication, so consecutive states with the
     * same activity produce repeated equal Booleans.
     */
    override fun isDriving(): Flow<Boolean> = drivingFlow

    // Runs the block and logs any failure other than cancellation instead of rethrowing it
    private inline fun trySupervised(block: () -> Unit) {
        try {
            block()
        } catch (e: Throwable) {
            // Cancellation is left out of logging, so a normal scope shutdown produces no
            // warnings.
            if (e !is CancellationException) {
                logger.warn("Suppressed error", throwable = e)
            }
        }
    }

    private class DrivingFlow(
        private val upstream: Flow<DriveState>
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            upstream.collect(DrivingCollector(collector))
        }

        /**
         * Each upstream emit suspends until the downstream collector has consumed the mapped
         * Boolean.
         */
        private class DrivingCollector(
            private val downstream: FlowCollector<Boolean>
        ) : FlowCollector<DriveState> {
            /**
             * Only activityState is passed to the mapper, so other DriveState fields do not affect
             * the result.
             */
            override suspend fun emit(value: DriveState) =
                downstream.emit(DriveStateMapper.isDriving(value.activityState))
        }
    }
}
