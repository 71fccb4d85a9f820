/*
 * Forwards each location sample to the owner's collector, suspending until emit returns.
 */
package com.dratetec.mobilesdk.sensorengine.internal

class SensorFlowCollector2(
	private val owner: LocationSource,
) : suspend (LocationSample) -> Unit {

	override suspend fun invoke(location: LocationSample) {
		owner.collector.emit(location)
	}
}
