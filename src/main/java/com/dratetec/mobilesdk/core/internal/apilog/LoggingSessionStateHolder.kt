package com.dratetec.mobilesdk.core.internal.apilog

import com.dratetec.mobilesdk.core.internal.ApiLogger
import com.dratetec.mobilesdk.core.internal.SessionStateHolder
import com.dratetec.mobilesdk.core.tminternal.apilog.logFlow
import com.dratetec.mobilesdk.core.tminternal.apilog.logSuspend
import com.dratetec.mobilesdk.core.tminternal.apilog.runLogged
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn

/**
 * State is shared through a single shared flow in scope; replay = 1 hands each new subscriber
 * the latest map, and WhileSubscribed stops upstream collection once none remain.
 */
internal class LoggingSessionStateHolder(
    private val delegate: SessionStateHolder,
    private val apiLogger: ApiLogger,
    private val scope: CoroutineScope,
) : SessionStateHolder {

    companion object {
        private const val REDACTED_VALUE = "[REDACTED]"
    }

    // Emitted config values are logged only in redacted form.
    override val state: SharedFlow<Map<String, Any>>
        = delegate.state.logFlow(
            logger = apiLogger,
            name = "effectiveConfig",
        ) { _ -> REDACTED_VALUE }.shareIn(
            scope = scope,
            started = SharingStarted.WhileSubscribed(replayExpirationMillis = 0),
            replay = 1,
        )

    /**
     * Logged under the name "refresh", not "reset"; log searches must use that name.
     */
    override suspend fun reset() {
        logSuspend(
            logger = apiLogger,
            name = "refresh",
        ) { delegate.reset() }
    }

    override fun setOverrides(overrides: String) {
        runLogged(
            logger = apiLogger,
            name = "setOverrides",
        ) { delegate.setOverrides(overrides) }
    }

}
