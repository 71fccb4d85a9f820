package unnamed

import unnamed.DriveDetectorClock as TimeProvider
import javax.inject.Inject
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.merge

/**
 * Runs a Flying state (too fast for a car) in the detection scope: each high speed or coarse speed
 * reading keeps it; once none has come for [timeout] it ends in Idle.
 */
class FlyingStateFactory @Inject constructor(
    private val scope: CoroutineScope,
    private val timeProvider: TimeProvider,
    private val speedMonitor: SpeedMonitor,
    private val coarseSpeedMonitor: CoarseSpeedMonitor,
) {
    private val logger = LoggerFactory.create("DD.FlyingState")

    fun create(stateChange: DriveState): Deferred<DriveState> = scope.async {
        channelFlow {
            val timer = restartableTimeout(this) {
                logger.info("Timeout")
                send(DriveState(timeProvider.now(), ActivityState.Idle, StateReason.Timeout))
            }
            timer.waitFor(timeout)
            merge(speedMonitor.speedEvents(), coarseSpeedMonitor.coarseSpeedEvents())
                .filterByTime(stateChange.time)
                .collect {
                    if ((it is SpeedEvent && it.level == SpeedLevel.High) ||
                        (it is CoarseSpeedEvent && it.coarseSpeed == CoarseSpeedLevel.High)
                    ) {
                        timer.waitFor(timeout)
                    }
                }
        }.first()
    }

    private companion object {
        val timeout = 15.minutes
    }
}
