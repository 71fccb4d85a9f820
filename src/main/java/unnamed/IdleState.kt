/*
 * Decides which drive state follows idle by watching device signals until one of them justifies
 * leaving idle. resolveState keeps UA and GPS request tickets open while collectState merges
 * events from six sources, filtered by the time of the state change that led here. collectState
 * returns the first state recorded. For each event, the current speed value's flying vote is
 * checked first, then charging or manual geofence break events, and only then does the event type
 * decide. Events that match no rule are ignored, and waiting continues.
 */
package unnamed

import unnamed.DriveDetectorClock as TimeProvider
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.merge
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

/**
 * The IdleState represents a state in which no driving activity has been detected
 * by the system. Various events are monitored and checked to determine whether to
 * transition out of Idle into a GpsBurst, Driving or Flying state.
 */
class IdleState(
    override val stateChange: DriveState,
    private val eventSource: EventSource,
    private val speedMonitor: SpeedMonitor,
    private val uiModeMonitor: UiModeMonitor,
    private val carConnectionMonitor: CarConnectionMonitor2,
    private val uaRequester: UaRequester,
    private val gpsRequester: GpsRequester,
    private val coarseSpeedMonitor: CoarseSpeedMonitor,
    private val bluetoothMonitor: BluetoothMonitor,
    private val timeProvider: TimeProvider,
) : DriveStateResolver {
    /**
     * Logger shared by logErrors, through its d method, and by every recordState call.
     */
    private val logger = LoggerFactory.getLogger("DD.IdleState")

    /**
     * Suspends until an idle-exit rule fires and returns that state; both request tickets are held
     * open only for the duration of this call.
     */
    override suspend fun resolveState(): DriveState {
        // Keep UA and GPS requests active while waiting for the next state.
        val uaTicket = uaRequester.subscribe()
        val gpsTicket = gpsRequester.subscribe()

        // Configuration sits inside try so both tickets are stopped once a state is found, and
        // also if collection throws or the coroutine is cancelled.
        try {
            uaTicket.setInterval(15.minutes)
            gpsTicket.addRequest(15.seconds, false)
            return collectState()
        } finally {
            // Tickets are stopped in reverse order of subscription: GPS first, then UA.
            gpsTicket.stop()
            uaTicket.stop()
        }
    }

    /**
     * recordState receives this ProducerScope; first() returns the first state sent to it and then
     * cancels the flow, which ends the collect below.
     */
    private suspend fun collectState(): DriveState = channelFlow<DriveState> {

        // All six sources are merged into one stream, filterByTime is given stateChange.time, and
        // logErrors receives logger::d as its logging callback.
        logErrors(
            merge(
                eventSource.flow,
                speedMonitor.speedEvents(),
                uiModeMonitor.uiModeEvents(),
                carConnectionMonitor.connection,
                coarseSpeedMonitor.coarseSpeedEvents(),
                bluetoothMonitor.bluetoothEvents()
            ).filterByTime(stateChange.time),
            logger::d
        ).collect { event ->

            if (speedMonitor.speedEvents().value.shouldVoteFlying(timeProvider)) {
                // This check runs on every event from any source and reads the speed flow's
                // current value rather than the event, so a flying vote outranks every rule below.
                recordState(
                    this,
                    logger,
                    event,
                    ActivityState.Flying,
                    StateReason.SpeedHigh
                )
            } else if (when (event) {
                    is ChargingEvent -> true
                    is ManualGeofenceBreakEvent -> true
                    else -> false
                }
            ) {
                // Charging and manual geofence break events both lead to GpsBurst with the same
                // GeofenceBreak reason, whatever their other fields hold.
                recordState(
                    this,
                    logger,
                    event,
                    ActivityState.GpsBurst,
                    StateReason.GeofenceBreak
                )
            } else when (event) {
                is ActivityEvent -> if (event.activity.isModerateMatch()) {
                    // Only a moderate activity match leaves idle; otherwise the event is dropped
                    // and waiting continues.
                    recordState(
                        this,
                        logger,
                        event,
                        ActivityState.GpsBurst,
                        StateReason.ActivityMediumConfidenceDriving
                    )
                }

                is GpsEvent -> if (event.activity.indicatesVehicleEntry()) {
                    // GPS events are judged only by their activity field, and only a vehicle entry
                    // records a state.
                    recordState(
                        this,
                        logger,
                        event,
                        ActivityState.GpsBurst,
                        StateReason.UatEnterInVehicle
                    )
                }

                is CoarseSpeedEvent -> {
                    // Levels other than Ambiguous, Vehicle and High match no branch and record
                    // nothing.
                    when {
                        // An ambiguous reading leads to GpsBurst rather than straight to Driving.
                        event.coarseSpeed == CoarseSpeedLevel.Ambiguous ->
                            recordState(
                                this,
                                logger,
                                event,
                                ActivityState.GpsBurst,
                                StateReason.CoarseSpeedAmbiguous
                            )

                        // Vehicle-level coarse speed skips the burst and goes directly to Driving.
                        event.coarseSpeed == CoarseSpeedLevel.Vehicle ->
                            recordState(
                                this,
                                logger,
                                event,
                                ActivityState.Driving,
                                StateReason.CoarseSpeedVehicle
                            )

                        // High coarse speed maps to Flying with its own reason, separate from the
                        // SpeedHigh vote at the top.
                        event.coarseSpeed == CoarseSpeedLevel.High ->
                            recordState(
                                this,
                                logger,
                                event,
                                ActivityState.Flying,
                                StateReason.CoarseSpeedHigh
                            )
                    }
                }

                is SpeedEvent ->
                    when (event.level) {
                        // Only Vehicle records a state here; flying from speed goes through
                        // shouldVoteFlying at the top, and every other level is ignored.
                        SpeedLevel.Vehicle -> recordState(
                            this,
                            logger,
                            event,
                            ActivityState.Driving,
                            StateReason.SpeedVehicle
                        )

                        else -> {}
                    }

                is UiModeEvent -> if (event.uiMode == UiMode.Car) {
                    // Only car UI mode counts; changes to any other mode leave the state idle.
                    recordState(
                        this,
                        logger,
                        event,
                        ActivityState.GpsBurst,
                        StateReason.UiModeCar
                    )
                }

                is CarConnectionEvent -> if (event.connection.isConnected) {
                    // A connected car connection leads to GpsBurst; disconnections are ignored.
                    recordState(
                        this,
                        logger,
                        event,
                        ActivityState.GpsBurst,
                        StateReason.CarConnection
                    )
                }

                is BluetoothEvent -> when (event.state) {
                    // Only the Connected state counts; other Bluetooth states are ignored.
                    BluetoothState.Connected -> recordState(
                        this,
                        logger,
                        event,
                        ActivityState.GpsBurst,
                        StateReason.BluetoothConnect
                    )

                    else -> {}
                }

                else -> {}
            }
        }
    }.first()
}
