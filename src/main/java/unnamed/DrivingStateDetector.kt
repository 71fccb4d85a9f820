/*
 * Decides, after a drive state change, whether the user has stopped driving or is flying, and
 * returns the first DriveState this produces. detectState holds a wakelock plus activity and GPS
 * subscriptions for the whole run and releases them afterwards. monitorState builds one shared
 * event stream that feeds the stationary monitor, the drive-end monitor and a collector over every
 * signal source. Signs of driving hand a timer a freshly computed timeout, and when the timer
 * expires the run ends as Idle with reason Timeout.
 */
package unnamed

import unnamed.DriveDetectorClock as TimeProvider
import unnamed.DrivingDetector as DriveEndActivityMonitor
import unnamed.Tracking as StationaryMonitor
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch

class DrivingStateDetector(
    stateChange: DriveState,
    timeProvider: TimeProvider,
    private val eventSource: EventSource,
    private val speedMonitor: SpeedMonitor,
    private val uiModeMonitor: UiModeMonitor,
    private val carConnectionMonitor: CarConnectionMonitor2,
    private val coarseSpeedMonitor: CoarseSpeedMonitor,
    private val bluetoothMonitor: BluetoothMonitor,
    stationaryMonitorFactory: StationaryMonitor.Factory,
    driveEndActivityMonitorFactory: DriveEndActivityMonitor.DetectorFactory,
    private val uaRequester: UaRequester,
    private val gpsRequester: GpsRequester,
    wakelockRequester: WakelockRequester,
) : StateDetector {

    /**
     * Timeouts are 3 minutes normally and 5 minutes when computeTimeout sees a car sign; both
     * monitor configs use their default constructors.
     */
    companion object {
        private val defaultTimeout = 3.minutes
        private val carTimeout = 5.minutes
        private val defaultStationaryConfig = StationaryMonitor.Config()
        private val defaultDriveEndConfig = DriveEndActivityMonitor.DetectorConfig()
    }

    private val logger = LoggerFactory.create("DD.DrivingState")

    private val stationaryMonitorFactory: StationaryMonitor.Factory
    private val driveEndActivityMonitorFactory: DriveEndActivityMonitor.DetectorFactory
    /**
     * The state change that started detection; its time is the cutoff passed to every filterByTime
     * call.
     */
    override val stateChange: DriveState
    private val timeProvider: TimeProvider
    private val wakelockRequester: WakelockRequester

    init {
        this.stationaryMonitorFactory = stationaryMonitorFactory
        this.driveEndActivityMonitorFactory = driveEndActivityMonitorFactory
        this.stateChange = stateChange
        this.timeProvider = timeProvider
        this.wakelockRequester = wakelockRequester
    }

    /**
     * Holds the wakelock, the activity subscription (10 s interval) and the GPS subscription (10
     * s) only while monitorState runs. The finally block stops them in reverse order whether a
     * result arrives, an error is thrown or the caller is cancelled.
     */
    override suspend fun detectState(): DriveState {
        val wakelock = wakelockRequester.createHandle()
        val ua = uaRequester.subscribe()
        val gps = gpsRequester.subscribe()
        try {
            wakelock.acquire()
            ua.setInterval(10.seconds)
            gps.addRequest(10.seconds, true)
            return monitorState()
        } finally {
            gps.stop()
            ua.stop()
            wakelock.release()
        }
    }

    /**
     * Returns the first DriveState sent into the channelFlow. first() then cancels the flow, which
     * cancels the launched collector, the shared stream and the monitors created in its scope.
     */
    private suspend fun monitorState(): DriveState {
        return channelFlow {
            // shareIn in this scope collects the event source and UI mode state once and shares
            // them with the stationary monitor, the drive-end monitor and the collector below;
            // Eagerly starts it at once rather than on the first subscriber.
            val events: SharedFlow<BgEvent> = merge(
                eventSource.flow,
                uiModeMonitor.state(),
            )
                .filterByTime(stateChange.time)
                .shareIn(
                    scope = this,
                    started = SharingStarted.Eagerly,
                )

            val stationaryState: Flow<StationaryEvent> = stationaryMonitorFactory.create(
                scope = this,
                activity = events,
                config = defaultStationaryConfig,
            ).tracker

            val speedState: Flow<SpeedEvent> = speedMonitor.state()

            // On expiry the timer sends Idle with reason Timeout, which ends monitorState when it
            // is the first value.
            val timeoutTimer = timeoutScope {
                logger.log("Timeout")
                send(DriveState(timeProvider.now(), ActivityState.Idle, StateReason.Timeout))
            }
            val driveEndState = driveEndActivityMonitorFactory.create(
                scope = this,
                activityFlow = events,
                config = defaultDriveEndConfig,
            ).createDetector()

            // The timer is armed before any event arrives, so a run with no further signals still
            // ends after the computed timeout.
            timeoutTimer.awaitTimeout(timeout = computeTimeout())
            launch {
                merge(
                    events,
                    stationaryState,
                    speedState,
                    coarseSpeedMonitor.state(),
                    carConnectionMonitor.connection,
                    bluetoothMonitor.state(),
                    driveEndState,
                )
                    // The monitors' last readings from before the drive (a flight's speed) decide nothing.
                    .filterByTime(stateChange.time)
                    .logErrors(logger::d)
                    .collect {
                        // Only the listed conditions act. For example, a SpeedEvent below High or
                        // a disconnected Bluetooth event matches no branch and changes nothing.
                        // Flying and Idle outcomes go through record, while the other branches
                        // only give the timer a newly computed timeout.
                        when (it) {
                            is SpeedEvent -> when {
                                it.level == SpeedLevel.High -> {
                                    record(logger, it, ActivityState.Flying, StateReason.SpeedHigh)
                                }
                            }

                            is LocationEvent -> when {
                                // Only accurate fixes count as a sign that the drive continues.
                                it.payload.isAccurate -> timeoutTimer.awaitTimeout(timeout = computeTimeout())
                            }

                            is CoarseSpeedEvent -> when {
                                it.coarseSpeed == CoarseSpeedLevel.Vehicle -> {
                                    timeoutTimer.awaitTimeout(timeout = computeTimeout())
                                }

                                it.coarseSpeed == CoarseSpeedLevel.High -> {
                                    record(logger, it, ActivityState.Flying, StateReason.CoarseSpeedHigh)
                                }
                            }

                            is ActivityEvent -> when {
                                it.activity.isStrongMatch() -> timeoutTimer.awaitTimeout(timeout = computeTimeout())
                            }

                            is DriveEndActivityEvent -> when {
                                it.type == DriveEndActivityType.NotDriving -> {
                                    record(logger, it, ActivityState.Idle, StateReason.DriveEndActivityNotDriving)
                                }
                            }

                            is StationaryEvent -> when {
                                it.stationarity == StationaryType.Stationary -> {
                                    record(logger, it, ActivityState.Idle, StateReason.Stationary)
                                }
                            }

                            is UiModeEvent -> when {
                                it.uiMode == UiMode.Car -> timeoutTimer.awaitTimeout(timeout = computeTimeout())
                            }

                            is CarConnectionEvent -> when {
                                it.connection.isConnected -> timeoutTimer.awaitTimeout(timeout = computeTimeout())
                            }

                            is BluetoothEvent -> when {
                                it.state.isConnected -> timeoutTimer.awaitTimeout(timeout = computeTimeout())
                            }
                        }
                    }
            }

            // Keeps the producer block suspended, so the flow stays open until first() cancels it.
            awaitCancellation()
        }.first()
    }

    // Allow more time when there are signs of being in a car
    private fun computeTimeout(): Duration {
        // Reads each monitor's current value at call time, in this order, and the first car sign
        // wins. For example, no car connection with UI mode Car and Bluetooth off gives 5 minutes,
        // and none of the three signs gives 3 minutes.
        return when {
            carConnectionMonitor.connection.value.connection.isConnected -> carTimeout
            uiModeMonitor.state().value.uiMode == UiMode.Car -> carTimeout
            bluetoothMonitor.state().value.state.isConnected -> carTimeout
            else -> defaultTimeout
        }
    }
}
