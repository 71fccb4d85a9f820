package unnamed

import android.content.Context
import android.content.Intent
import com.talvario.mobilesdk.fgs.internal.FgsService
import androidx.core.content.ContextCompat
import javax.inject.Inject
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Implementation of [FgsManager] that keeps the foreground service running while it is required,
 * retrying through instant triggers after the service fails to start.
 */
internal class InternalFgsManagerImpl @Inject constructor(
    private val context: Context,
    private val instantTriggers: InstantTriggers,
) : FgsManager {

    /**
     * coroutineScope returns only after both launched jobs complete, so start suspends for as long
     * as the trigger flow is being collected.
     */
    override suspend fun start() {
        coroutineScope {
            launch { instantTriggers.startMonitoring() }
            // Listen for instant triggers, then whip up the foreground service if required
            launch { instantTriggers.eventFlow.collect(::onInstantTrigger) }
        }
    }

    /**
     * Same-value calls are ignored, so they neither log nor re-run updateState.
     */
    override fun setRequired(required: Boolean) = synchronized(lock) {
        if (required != this.required) {
            logger.info("setRequired", mapOf("required" to "$required"))
            this.required = required
            updateState()
        }
    }

    override fun onServiceStarted() = synchronized(lock) {
        logger.info("onServiceStarted", stateSnapshot)
        serviceState = ServiceState.Started
        resetErrorHandling()
        updateState()
    }

    override fun onServiceDestroyed() = synchronized(lock) {
        logger.info("onServiceDestroyed", stateSnapshot)
        serviceState = ServiceState.Stopped
        updateState()
    }

    /**
     * serviceState is forced to Started first because doStop asserts it is not Stopped; doStop
     * then leaves it Stopping, so the updateState below cannot restart it before
     * onServiceDestroyed.
     */
    override fun onServiceStartError(t: Throwable) = synchronized(lock) {
        logger.info("onServiceStartError", stateSnapshot)
        serviceState = ServiceState.Started
        doStop()
        handleError(t)
        updateState()
    }

    private enum class ErrorState {
        /** Initial state; no errors. */
        None,

        /** Something has gone awry. */
        Failed,

        /**
         * Waiting for an instant trigger to give us a reason to try launching the service again.
         */
        WaitingInstantTrigger,

        /**
         * Instant trigger received; starting the service.
         */
        ReceivedInstantTrigger,
    }

    private enum class ServiceState {
        Stopped,
        Started,
        Starting,
        Stopping,
    }

    private val logger = LoggerFactory.getLogger("FGS.InternalFgsManager")

    /**
     * Guards all mutable state below; the private helpers expect the caller to hold it.
     */
    private val lock = Any()

    private var required = false
    private var errorState: ErrorState by Delegates.observed(
        "errorState",
        ErrorStateLogger(logger),
        ErrorState.None
    )
    private var serviceState: ServiceState by Delegates.observed(
        "serviceState",
        ServiceStateLogger(logger),
        ServiceState.Stopped
    )
    private var retryCount = 0

    private val serviceIntent by lazy { Intent(context, FgsService::class.java) }

    /**
     * Restarts only from Stopped, and only with no error or after a received trigger; Failed and
     * WaitingInstantTrigger block it.
     */
    private fun updateState() {
        if (required) {
            if (serviceState == ServiceState.Stopped) {
                if (errorState == ErrorState.None) {
                    // All's well. Start the service
                    doStart()
                } else if (errorState == ErrorState.ReceivedInstantTrigger) {
                    // We were waiting for an instant trigger, and we received one. Reset our error flag and
                    // start the service.
                    errorState = ErrorState.None
                    doStart()
                }
            }
        } else {
            // We're not required anymore. Reset an error state if one was set.
            resetErrorHandling()
            // A Starting service is left alone here; onServiceStarted re-runs updateState and
            // stops it then.
            if (serviceState == ServiceState.Started) {
                doStop()
            }
        }
    }

    private fun cancelInstantTriggers() {
        logger.debug("cancelInstantTriggers")
        runCatching {
            instantTriggers.stop()
        }.onFailure { e ->
            logger.error("cancelInstantTriggers failed", throwable = e)
        }
    }

    private fun doStart() {
        logger.debug("doStart")
        assert(serviceState == ServiceState.Stopped)
        runCatching {
            ContextCompat.startForegroundService(context, serviceIntent)
            // Set only if the start call did not throw; on failure the state stays Stopped.
            serviceState = ServiceState.Starting
        }.onFailure {
            logger.warn("doStart failed", throwable = it)
            handleError(it)
        }
    }

    private fun doStop() {
        logger.debug("doStop")
        assert(serviceState != ServiceState.Stopped)
        context.stopService(serviceIntent)
        serviceState = ServiceState.Stopping
    }

    /**
     * retryCount is cleared only by resetErrorHandling, so three failures in a row (counts 1, 2,
     * 3) each request a trigger, and the fourth leaves errorState at Failed, which blocks
     * restarting until resetErrorHandling runs.
     */
    private fun handleError(th: Throwable) {
        logger.debug("handleError")
        errorState = ErrorState.Failed
        // Wait for an instant trigger to retry, but "give up" after so many retries so that
        // this does not loop endlessly.
        val giveUp = 3
        if (retryCount < giveUp) {
            retryCount += 1
            logger.info("retrying", mapOf("retryCount" to "$retryCount"))
            requestInstantTriggers()
        } else {
            logger.info("gave up retrying", mapOf("retryCount" to "$retryCount"))
        }
    }

    private val stateSnapshot: Map<String, String>
        get() = mapOf("state" to "$serviceState", "errorState" to "$errorState")

    /**
     * Takes Unit so it can be passed to collect as a method reference.
     */
    private fun onInstantTrigger(unit: Unit) {
        synchronized(lock) {
            logger.debug("onInstantTrigger", stateSnapshot)
            // Pending triggers are cancelled on every delivery, even when none is awaited.
            cancelInstantTriggers()
            if (errorState == ErrorState.WaitingInstantTrigger) {
                errorState = ErrorState.ReceivedInstantTrigger
                updateState()
            }
        }
    }

    private fun requestInstantTriggers() {
        logger.debug("requestInstantTriggers")
        runCatching {
            instantTriggers.start()
            errorState = ErrorState.WaitingInstantTrigger
        }.onFailure {
            logger.warn("requestInstantTriggers failed", throwable = it)
            // A failed request counts as a retry too, so this recursion ends after three attempts.
            handleError(it)
        }
    }

    /**
     * Clears the retry count, cancels pending instant triggers and resets the error state.
     */
    private fun resetErrorHandling() {
        logger.debug("resetErrorHandling")
        retryCount = 0
        cancelInstantTriggers()
        errorState = ErrorState.None
    }
}
