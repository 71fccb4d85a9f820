package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.withContext

/**
 * Runs a command of a dispatching wrapper (written from its caller `DispatchingSensorController`)
 * on the SDK's own dispatcher, the one its parts share, and returns when the command has run.
 */
internal object DispatchHelper {
    suspend fun dispatch(dispatcherProvider: DataFlowProvider, command: suspend () -> Unit) {
        withContext(dispatcherProvider.sensorFlow) { command() }
    }
}
