/*
 * Supplies the location collector's event flows: a start marker followed by location tuples while
 * observing, and a stop marker followed by the parent's events.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.CollectorStopData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationCollectorStartData
import com.dratetec.mobilesdk.sensorengine.internal.LocationTupleConfiguration as LocationFlowConfig
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

class LocationFlowProvider(
    val tupleConverter: TimestampResolver,
    val locationProvider: ConfigFlowSource,
    val timeProvider: TimeProvider
) : PipelineStateSource() {

    /**
     * Casts config to LocationTupleConfiguration, so any other FlowConfig type throws. onStart
     * emits the start marker with the last sync time and the current time before any tuple. catch
     * covers both errors and hands them to a new CollectorFailureHandler.
     */
    override fun observeFor(config: FlowConfig) = LocationTupleFlow(
        LocationFlowWrapper(locationProvider.observeConfig(config as LocationFlowConfig)),
        this
    ).onStart { emit(LocationCollectorStartData(LocationFlowProvider::class, timeProvider.getLastSyncTime(), timeProvider.getCurrentTimeMillis())) }.catch { CollectorFailureHandler().handle(this, it) }

    /**
     * Emits the stop marker before any of the events from super.observeEvents().
     */
    override fun observeEvents() = flow {
        emit(CollectorStopData(LocationFlowProvider::class)); emitAll(super.observeEvents())
    }
}
