/*
 * Restarts the app when a forced config change arrives, but only while the user is logged in and
 * the app is in the foreground. execute combines login state with foreground state into one
 * condition and routes it through withIdleTimeout. It then collects SDK configuration maps only
 * while that condition is true. A map that sets the force-exit flag and yields an InitTimeConfig
 * unequal to the injected one is logged, followed by a pause, then
 * processExitExecutor.onStatusChanged(0). Any failure in the chain is logged and not rethrown.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager
import com.dratetec.mobilesdk.core.internal.AppLogger
import com.dratetec.mobilesdk.core.internal.SessionStateHolder
import java.time.Duration
import javax.inject.Inject
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import unnamed.withIdleTimeout
import com.dratetec.mobilesdk.recording.internal.StartableWorker as AutoExitWatcher

/**
 * Exits the process to apply a changed [InitTimeConfig] received through the SDK configuration.
 * The configuration is only collected while the combined login/foreground condition holds.
 */
internal class AutoExitController @Inject constructor(
    private val initTimeConfig: InitTimeConfig,
    private val sdkConfiguration: SessionStateHolder,
    private val authenticationManager: AuthenticationManager,
    private val foregroundStateWrapper: StateFlowProvider,
    private val processExitExecutor: StatusListener,
) : AutoExitWatcher {

    override suspend fun execute() {
        runCatching {
            // distinctUntilChanged keeps repeated values from restarting collection, and
            // collectLatest cancels a running collectConfigChanges whenever the condition changes,
            // so a false value stops config collection.
            combine(
                LoggedInFlow(authenticationManager.state),
                foregroundStateWrapper.stateFlow,
            ) { isLoggedIn, isBackground -> isLoggedIn && !isBackground }
                .distinctUntilChanged()
                .withIdleTimeout(idleTimeout)
                .collectLatest { isIdleLoggedIn -> if (isIdleLoggedIn) collectConfigChanges() }
        }.onFailure { error ->
            AppLogger.logInfo(logSource = TAG, message = "AutoExit failed", throwable = error)
        }
    }

    private suspend fun collectConfigChanges() {
        sdkConfiguration.state.collect(ConfigChangeCollector())
    }

    /**
     * Each emitted map is checked in turn, and collection keeps running after maps that are
     * ignored.
     */
    internal inner class ConfigChangeCollector : FlowCollector<Map<String, Any?>> {
        override suspend fun emit(value: Map<String, Any?>) {
            handleConfig(value)
        }

        private suspend fun handleConfig(map: Map<String, Any?>) {
            // We process exit only if the flag is true
            if (map.isForceExitForInitTimeConfigChanges()) {
                val newInitTimeConfig = InitTimeConfig.fromSdkConfig(map)

                // Uses equals, so maps yielding the same config as the injected one are skipped.
                if (initTimeConfig != newInitTimeConfig) {
                    AppLogger.logWarning(
                        logSource = TAG,
                        message = "Exit to apply new InitTimeConfig",
                        callSiteInfo = mapOf("newInitTimeConfig" to newInitTimeConfig.toString()),
                    )

                    // This delay can be cancelled: if the condition turns false within five
                    // seconds, collectLatest cancels it and onStatusChanged is never reached.
                    delay(retryDelay.toMillis())

                    processExitExecutor.onStatusChanged(0)
                }
            }
        }
    }

    companion object {
        private const val TAG = "AutoExit"

        private val idleTimeout = Duration.ofMinutes(10)

        // Pause before exiting once a changed config has been logged
        private val retryDelay = Duration.ofSeconds(5)
    }
}
