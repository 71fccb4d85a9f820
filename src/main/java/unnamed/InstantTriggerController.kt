/*
 * Drives two trigger sources, instantGeofence and instantUat, starting, stopping and monitoring
 * them together. Each received intent becomes a Unit signal on a shared flow. startMonitoring runs
 * both monitors concurrently and suspends until both have finished.
 */
package unnamed

import android.content.Intent
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class InstantTriggerController
    @Inject
    constructor(
        private val instantGeofence: InstantGeofenceManager,
        private val instantUat: InstantUatManager,
    ) : InstantTriggers,
        InstantTriggerLifecycle {
        private val logger = LoggerFactory.getLogger("FGS.InstantTriggers")
        // With replay = 1 the last signal is kept, so a collector that subscribes after an intent
        // still receives it.
        override val eventFlow = MutableSharedFlow<Unit>(replay = 1)

        override suspend fun startMonitoring() {
            coroutineScope {
                launch {
                    // runCatching stops one monitor's error from failing the coroutineScope and
                    // cancelling the other monitor. Cancellations are not logged.
                    runCatching { instantGeofence.monitor() }.onFailure { error ->
                        if (error !is CancellationException) {
                            logger.logError("Suppressed error", throwable = error)
                        }
                    }
                }
                launch {
                    runCatching { instantUat.monitor() }.onFailure { error ->
                        if (error !is CancellationException) {
                            logger.logError("Suppressed error", throwable = error)
                        }
                    }
                }
            }
        }

        override fun onIntentReceived(intent: Intent?) {
            val intentString = intent?.action.orEmpty()
            logger.log("onReceive", mapOf("intent" to intentString))
            // The action is used only for the log. Every intent, including null, emits the same
            // signal.
            eventFlow.tryEmit(Unit)
        }

        override fun start() {
            instantGeofence.start()
            instantUat.start()
        }

        override fun stop() {
            instantGeofence.stop()
            instantUat.stop()
        }
    }
