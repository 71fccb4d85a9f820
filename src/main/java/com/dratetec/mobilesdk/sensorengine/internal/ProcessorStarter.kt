/*
 * When invoked, resumes the owner's recording state manager and returns once that suspending call
 * completes.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.CoroutineScope

internal class ProcessorStarter(private val owner: SensorEngineController) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope): Unit = owner.recordingStateManager.resume()
}
