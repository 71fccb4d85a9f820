package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

internal class SafeBlockRunner(
    private val block: suspend () -> Unit,
    private val owner: Any
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Any throwable from the block other than cancellation is logged under the owner's
            // class name and not rethrown.
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (th: Throwable) {
            val map = emptyMap<String, String>()
            val simpleName = owner.javaClass.simpleName
            SensorLogger.instance.error(simpleName, "Unexpected error occured", map, th)
        }
    }
}
