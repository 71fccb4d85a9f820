package unnamed

import android.os.Process
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Ends the process a while after the foreground service was destroyed, unless the service starts
 * again first. Only the newest scheduled exit is kept.
 */
internal class DelayedFgsExit(
    private val scope: CoroutineScope,
    private val delayTime: Duration = 10.seconds,
) : DelayedExitScheduler {
    private val logger = LoggerFactory.create("FGS.DelayedExit")
    private var pending: Job? = null

    @Synchronized
    override fun scheduleExit() {
        logger.d("scheduleExit", mapOf("delay" to "$delayTime"))
        pending?.cancel()
        pending = scope.launch {
            delay(delayTime)
            Process.killProcess(Process.myPid())
        }
    }

    @Synchronized
    override fun cancelExit() {
        pending?.cancel()
        pending = null
    }
}
