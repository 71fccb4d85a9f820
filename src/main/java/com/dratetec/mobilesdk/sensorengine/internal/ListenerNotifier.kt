/*
 * Calls recordEvent with the fixed event name on each recorder in turn, one suspension at a time.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal class ListenerNotifier(
	private val owner: RecorderRegistry,
	private val eventName: String,
) {

	suspend fun notifyAll() {
		for (recorder in owner.recorders) {
			recorder.recordEvent(eventName)
		}
	}
}
