/*
 * Schedules a process exit after a delay on the injected scope and keeps at most one pending exit:
 * each schedule call replaces and cancels the previous job, and cancel clears the pending job
 * without starting another.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class DelayedProcessExit @Inject constructor(
    private val processExitExecutor: ProcessExitExecutor,
    private val scope: CoroutineScope
) : DelayedExitScheduler {

    private val logger = LoggerFactory.create("FGS.DelayedExit")
    private val pendingExit = AtomicReference<Job?>(null)

    override fun schedule(delayTime: Duration, status: Int) {
        logger.d(
            "scheduleExit",
            mapOf(
                "delay" to delayTime.toString(),
                "status" to status.toString()
            )
        )

        val newExit = scope.launch {
            delay(delayTime)
            processExitExecutor.exit(status)
        }
        // Swapping atomically before cancelling means two concurrent schedule calls each cancel
        // only the job they replaced, never the one just installed.
        val oldExit = pendingExit.getAndSet(newExit)

        oldExit?.cancel()
    }

    override fun cancel() {
        logger.d("cancelPendingExit")

        val oldExit = pendingExit.getAndSet(null)

        oldExit?.cancel()
    }
}
