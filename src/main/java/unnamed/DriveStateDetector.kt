/*
 * Resolves one driving state by listening to many sensor and connection sources until an event
 * decides it or an idle timeout fires. resolveState holds a wakelock, activity updates and
 * one-second GPS for the whole wait, and its finally block stops them however waitForState ends.
 * waitForState merges every monitor's stream and drops events older than the previous state
 * change. It then maps each event to Driving, Flying or Idle, while connection-like events only
 * restart the timeout. The previous state in stateChange supplies both the time filter and the
 * activity lockout check.
 */
package unnamed

import unnamed.DriveDetectorClock as TimeProvider
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.merge
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

class DriveStateDetector(
    override val stateChange: DriveState,
    private val timeProvider: TimeProvider,
    private val speedMonitor: SpeedMonitor,
    private val coarseSpeedMonitor: CoarseSpeedMonitor,
    private val bluetoothMonitor: BluetoothMonitor,
    private val uiModeMonitor: UiModeMonitor,
    private val carConnectionMonitor: CarConnectionMonitor2,
    private val driveStartActivityMonitor: InVehicleDetector,
    private val onFootMonitor: OnFootMonitor,
    private val eventSource: EventSource,
    private val uaRequester: UaRequester,
    private val gpsRequester: GpsRequester,
    private val wakelockRequester: WakelockRequester
) : DriveStateResolver {
    private companion object {
        val ShortTimeout = 1.minutes
        val LongTimeout = 3.minutes
        val ActivityLockoutWindow = 30.seconds
    }

    private val log = LoggerFactory.create("DD.GpsBurstState");

    /**
     * Example: a car connection, Car UI mode or a connected Bluetooth device each give 3 minutes,
     * and with none of them the wait is 1 minute. The getter is read on every restart, so a
     * connection that appears mid-wait lengthens the next window.
     */
    private val timeout: Duration
        get() = if (carConnectionMonitor.connection.value.connection.isConnected) LongTimeout
            else if (uiModeMonitor.uiMode.value.uiMode == UiMode.Car) LongTimeout
            else if (bluetoothMonitor.state.value.state.isConnected) LongTimeout
            else ShortTimeout

    private suspend fun waitForState(): DriveState {
        // first() takes the earliest DriveState sent into the channel, such as the timeout's Idle
        // state, and then cancels the flow, which stops the merged collection and the timer.
        return channelFlow<DriveState> {
            // This local timeout shadows the property of the same name, which is why the duration
            // is read through this@DriveStateDetector below.
            val timeout = restartableTimeout(this) {
                log.info("Timeout")
                send(DriveState(timeProvider.now(), ActivityState.Idle, StateReason.Timeout))
            };

            // Starts the first window before any event arrives, so the wait still ends with Idle
            // if no source ever emits.
            timeout.waitFor(this@DriveStateDetector.timeout)

            merge(
                eventSource.flow,
                speedMonitor.speedEvent,
                coarseSpeedMonitor.coarseSpeedEvent,
                uiModeMonitor.uiMode,
                carConnectionMonitor.connection,
                driveStartActivityMonitor.result.filterIsInstance<DriveStartActivityEvent>(),
                onFootMonitor.events,
                bluetoothMonitor.state
            ).filterByTime(stateChange.time)
                .withErrorLogging(log::d)
                .collect { state ->
                    val reportedSpeedEvent = speedMonitor.speedEvent.value
                    // A recent high-speed reading outranks every incoming event and yields Flying,
                    // so in that case connection events do not restart the timeout either.
                    if (reportedSpeedEvent.isRecent(timeProvider)) {
                        record(log, state, ActivityState.Flying, StateReason.SpeedHigh)
                    } else {
                        when {
                            // These events and the connection cases below decide no state; they
                            // only restart the timeout with the current duration.
                            state is ChargingEvent || state is ManualGeofenceBreakEvent -> {
                                timeout.waitFor(this@DriveStateDetector.timeout)
                            }
                            state is GpsEvent && state.activity.isVehicleActivity() -> {
                                val lockoutReason = computeLockoutReason(state.time)
                                when (lockoutReason) {
                                    null -> record(log, state, ActivityState.Driving, StateReason.UatEnterInVehicle)
                                    else -> log.debug(
                                        "Suppressed activity",
                                        mapOf("event" to state.toString(), "reason" to lockoutReason)
                                    )
                                }
                            }
                            state is DriveStartActivityEvent && state.state == DriveStartActivityState.Driving -> {
                                val lockoutReason = computeLockoutReason(state.time)
                                when (lockoutReason) {
                                    null -> record(
                                        log,
                                        state,
                                        ActivityState.Driving,
                                        StateReason.DriveStartActivityDriving
                                    )
                                    else -> log.debug(
                                        "Suppressed activity",
                                        mapOf("event" to state.toString(), "reason" to lockoutReason)
                                    )
                                }
                            }
                            state is OnFootBeliefEvent && state.belief == OnFootType.OnFoot -> {
                                record(log, state, ActivityState.Idle, StateReason.OnFoot)
                            }
                            // Only vehicle-level speed decides Driving; lower levels fall through
                            // and the timeout keeps running.
                            state is SpeedEvent -> {
                                when (state.level) {
                                    SpeedLevel.Vehicle -> record(
                                        log,
                                        state,
                                        ActivityState.Driving,
                                        StateReason.SpeedVehicle
                                    )
                                    else -> {
                                    }
                                }
                            }
                            state is CoarseSpeedEvent -> {
                                when (state.coarseSpeed) {
                                    CoarseSpeedLevel.Vehicle -> record(
                                        log,
                                        state,
                                        ActivityState.Driving,
                                        StateReason.CoarseSpeedVehicle
                                    )
                                    // High coarse speed is treated as flying rather than driving.
                                    CoarseSpeedLevel.High -> record(
                                        log,
                                        state,
                                        ActivityState.Flying,
                                        StateReason.CoarseSpeedHigh
                                    )
                                    else -> {
                                    }
                                }
                            }
                            state is UiModeEvent && state.uiMode == UiMode.Car -> {
                                timeout.waitFor(this@DriveStateDetector.timeout)
                            }
                            state is CarConnectionEvent && state.connection.isConnected -> {
                                timeout.waitFor(this@DriveStateDetector.timeout)
                            }
                            state is BluetoothEvent && state.state == BluetoothState.Connected -> {
                                timeout.waitFor(this@DriveStateDetector.timeout)
                            }
                        }
                    }
                }
        }.first()
    }

    override suspend fun resolveState(): DriveState {
        // The wakelock, activity and GPS requests are configured inside the try, so the finally
        // block ends them whether waitForState returns, throws or is cancelled.
        val wakelock = wakelockRequester.createHandle()
        val ua = uaRequester.subscribe()
        val gps = gpsRequester.subscribe()
        try {
            wakelock.acquire()
            ua.setInterval(0.seconds)
            gps.addRequest(1.seconds, true)
            return waitForState()
        } finally {
            gps.stop()
            ua.stop()
            wakelock.release()
        }
    }

    /**
     * Returns a reason to suppress a vehicle activity, or null to accept it. Example: if the
     * previous state has a lockout reason and happened at t, an activity at t+20s is suppressed as
     * activityLockout, while one at t+45s is accepted. A Low current speed suppresses regardless
     * of time and is checked first.
     */
    private fun computeLockoutReason(dr: DrivingState): String? {
        return when {
            speedMonitor.speedEvent.value.level == SpeedLevel.Low -> "speedLow"
            stateChange.reason.isActivityLockoutState() && dr.timeSince(stateChange.time) < ActivityLockoutWindow -> "activityLockout"
            else -> null
        }
    }
}
