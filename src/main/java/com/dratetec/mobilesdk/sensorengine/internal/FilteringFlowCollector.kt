/*
 * Forwards only tuples with a non-null driveId to the delegate; the rest are silently dropped.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector

class FilteringFlowCollector(
	private val delegate: FlowCollector<StartStopTupleData>,
) : FlowCollector<StartStopTupleData> {

	override suspend fun emit(o: StartStopTupleData) {
		if (o.driveId != null) {
			delegate.emit(o)
		}
	}
}
