/*
 * Suspend callback that ignores the change reason and awaits the state timeout for its stored
 * request.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal class ProcessingSuspendLambda(
    private val processor: StateTimeoutMonitor,
    private val request: StateTimeoutConfiguration
) {
    public suspend operator fun invoke(reason: ConfigChangeReason): Any? =
        processor.awaitStateTimeout(request)
}
