/*
 * Declares suspending start and stop calls for implementers to provide.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface SuspendableLifecycle2 {
	suspend fun start()
	suspend fun stop()
}
