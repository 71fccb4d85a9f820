/*
 * Clears the filter engine's two listeners by passing null for both. Any Throwable is logged as an
 * error, tagged with the producer scope's class name, and not rethrown.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.channels.ProducerScope

internal class FilterEngineListenerReset(
    private val filterEngine: CrashDetectionCoordinator,
    private val logger: ProducerScope<*>,
) : () -> Unit {
    override fun invoke(): Unit = try {
        filterEngine.filterEngine.setListeners(null, null)
    } catch (th: Throwable) {
        Logger.error(
            this.logger::class.java.simpleName,
            "Filter Engine reset event listener failed",
            emptyMap(),
            th
        )
    }
}
