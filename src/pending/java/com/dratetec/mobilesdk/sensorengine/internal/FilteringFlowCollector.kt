package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.vz2

class FilteringFlowCollector(
	private val delegate: vz2<StartStopTupleData>,
) : vz2<StartStopTupleData> {

	/**
	 * Items with a null driveId are dropped silently and never reach the delegate.
	 */
	override suspend fun emit(o: StartStopTupleData) {
		if (o.driveId != null) {
			delegate.emit(o)
		}
	}
}
