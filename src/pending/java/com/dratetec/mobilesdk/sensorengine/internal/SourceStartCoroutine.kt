package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Runs the action held by a [SensorStateBundle].
 */
class SourceStartCoroutine(
    private val source: SensorStateBundle
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Any exception thrown by run() propagates to whoever invoked this coroutine.
        source.action.run()
    }
}
