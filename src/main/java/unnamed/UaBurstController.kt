/*
 * Decides the next drive state by watching several device signals for up to three minutes, while
 * it holds a wakelock and keeps UA and GPS updates requested. detectState takes those resources
 * and hands off to collectBursts. collectBursts merges the event flows into a channelFlow and
 * passes each event to handleEvent. Whichever produces a DriveState first, handleEvent or the
 * timeout timer, ends the wait, because first() takes one element and cancels the rest of the
 * flow. Charging and manual geofence break events push the timeout back instead of producing a
 * state.
 */
package unnamed

import unnamed.DriveDetectorClock as TimeProvider
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.merge

class UaBurstController(
    override val stateChange: DriveState,
    private val timeProvider: TimeProvider,
    private val eventSource: EventSource,
    private val speedMonitor: SpeedMonitor,
    private val uiModeMonitor: UiModeMonitor,
    private val carConnectionMonitor: CarConnectionMonitor2,
    private val coarseSpeedMonitor: CoarseSpeedMonitor,
    private val bluetoothMonitor: BluetoothMonitor,
    private val driveStartActivityMonitor: InVehicleDetector,
    private val uaRequester: UaRequester,
    private val gpsRequester: GpsRequester,
    private val wakelockRequester: WakelockRequester
) : StateDetector {
    /**
     * The finally block releases the resources in reverse order of acquisition, so they are freed
     * both when a state is found and when the calling coroutine is cancelled.
     */
    override suspend fun detectState(): DriveState {
        val wakelock = wakelockRequester.createHandle()
        val uaRequest = uaRequester.subscribe()
        val gpsRequest = gpsRequester.subscribe()
        try {
            wakelock.acquire()
            // UA updates are requested every 10 seconds and GPS updates every 15 seconds for the
            // whole detection window.
            uaRequest.setInterval(10.seconds)
            gpsRequest.addRequest(15.seconds, false)
            return collectBursts()
        } finally {
            gpsRequest.stop()
            uaRequest.stop()
            wakelock.release()
        }
    }

    private val log: Logger3 =
        LoggerFactory.getLogger("DD.UaBurstState")

    private suspend fun collectBursts(): DriveState {
        return channelFlow {
            // Falls back to Idle when no burst is detected before the timeout.
            val timer = TimeoutScopes.launchTimer(this) {
                log.info("Timeout")
                send(
                    DriveState(
                        Clock2.now(timeProvider), ActivityState.Idle,
                        StateReason.Timeout
                    )
                )
            }
            // Starts the three-minute window before any event is collected, so sources that stay
            // silent still end the wait.
            timer.start(burstTimeout)

            // Seven sources feed one stream. From the activity monitor, only
            // DriveStartActivityEvent is kept. Events are filtered against the time of the state
            // this detector was started with.
            merge(
                eventSource.flow,
                speedMonitor.speedEvents(),
                uiModeMonitor.uiModeEvents(),
                carConnectionMonitor.connection,
                coarseSpeedMonitor.coarseSpeedEvents(),
                driveStartActivityMonitor.activityEvents().filterIsInstance<DriveStartActivityEvent>(),
                bluetoothMonitor.bluetoothEvents()
            ).filterByTime(stateChange.time)
                .logErrors(log::logError)
                .collect { bo ->
                    handleEvent(timer, bo)
                }
        }.first()
    }

    /**
     * Branches are tried in order and only the first match acts. While the latest speed value is
     * recent, every incoming event yields Flying before its own type is examined.
     */
    private suspend fun ProducerScope<DriveState>.handleEvent(timer: BurstTimer, bo: Event) {
        if (speedMonitor.speedEvents().value.isRecent(timeProvider)) {
            this.emitState(log, bo, ActivityState.Flying, StateReason.SpeedHigh)
        } else if (bo is ChargingEvent || bo is ManualGeofenceBreakEvent) {
            // Restarts the timer at the full three minutes and produces no state, so collection
            // keeps waiting.
            timer.start(burstTimeout)
        } else if (bo is GpsEvent && ActivityChecks.isInVehicle(bo.activity)) {
            this.emitState(log, bo, ActivityState.GpsBurst, StateReason.UatEnterInVehicle)
        } else if (bo is DriveStartActivityEvent) {
            // Other activity states fall through without a result and leave the timer running.
            if (bo.state == DriveStartActivityState.Driving) {
                this.emitState(log, bo, ActivityState.Driving, StateReason.DriveStartActivityDriving)
            } else if (bo.state == DriveStartActivityState.Ambiguous) {
                this.emitState(log, bo, ActivityState.GpsBurst, StateReason.DriveStartActivityAmbiguous)
            }
        } else if (bo is SpeedEvent) {
            // Any other speed level is ignored; it neither ends the wait nor resets the timer.
            if (bo.level == SpeedLevel.Vehicle) {
                this.emitState(log, bo, ActivityState.Driving, StateReason.SpeedVehicle)
            } else if (bo.level == SpeedLevel.High) {
                this.emitState(log, bo, ActivityState.Flying, StateReason.SpeedHigh)
            }
        } else if (bo is CoarseSpeedEvent) {
            if (bo.coarseSpeed == CoarseSpeedLevel.Ambiguous) {
                this.emitState(log, bo, ActivityState.GpsBurst, StateReason.CoarseSpeedAmbiguous)
            } else if (bo.coarseSpeed == CoarseSpeedLevel.Vehicle) {
                this.emitState(log, bo, ActivityState.Driving, StateReason.CoarseSpeedVehicle)
            } else if (bo.coarseSpeed == CoarseSpeedLevel.High) {
                this.emitState(log, bo, ActivityState.Flying, StateReason.CoarseSpeedHigh)
            }
        } else if (bo is UiModeEvent && bo.uiMode == UiMode.Car) {
            this.emitState(log, bo, ActivityState.GpsBurst, StateReason.UiModeCar)
        } else if (bo is CarConnectionEvent && CarConnectionChecker.isConnected(bo.connection)) {
            this.emitState(log, bo, ActivityState.GpsBurst, StateReason.CarConnection)
        } else if (bo is BluetoothEvent && bo.state == BluetoothState.Connected) {
            this.emitState(log, bo, ActivityState.GpsBurst, StateReason.BluetoothConnect)
        }
    }

    companion object {
        /**
         * Used both for the first timer start and for every restart caused by charging or geofence
         * events.
         */
        private val burstTimeout = 3.minutes
    }
}
