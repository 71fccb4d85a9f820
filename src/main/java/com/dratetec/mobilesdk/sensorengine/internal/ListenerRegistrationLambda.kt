/*
 * Ties a producer scope to the filter engine's listener for as long as the channel stays open.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal suspend fun ProducerScope<Any?>.listenerRegistration(engine: CrashDetectionCoordinator) {
    // A failure here is logged, not rethrown, so the producer still suspends in awaitClose.
    try {
        engine.filterEngine.setListeners(null, PhoneImpactLogger(this))
    } catch (e: Throwable) {
        val extras = mapOf<String, String>()
        val LOG_TRANSCODE_TAG = this::class.java.simpleName
        Logger.getInstance().error(LOG_TRANSCODE_TAG, "Filter Engine set event listener failed", extras, e)
    }

    val token = FilterEngineListenerReset(engine, this)

    // When the channel closes, FilterEngineListenerReset built from the engine and this scope runs
    // as the close callback.
    awaitClose(token)
}
