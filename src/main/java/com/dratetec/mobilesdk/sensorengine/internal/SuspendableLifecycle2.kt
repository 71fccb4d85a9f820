package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Both calls suspend, so callers must run them from a coroutine.
 */
internal interface SuspendableLifecycle2 {
	suspend fun start()
	suspend fun stop()
}
