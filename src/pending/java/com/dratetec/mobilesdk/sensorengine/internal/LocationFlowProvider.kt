package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

class LocationFlowProvider(
    val tupleConverter: LocationTupleConfiguration,
    val locationProvider: ConfigFlowSource,
    val timeProvider: TimeProvider
) : PipelineStateSource() {

    /**
     * The cast runs eagerly when the flow is built, so a non-location config throws outside catch.
     */
    override fun observeFor(config: FlowConfig) = LocationTupleFlow(
        LocationFlowWrapper(locationProvider.observeConfig(config as LocationFlowConfig)),
        this
    ).onStart { emitAll(super.observeEvents()) }.catch { collectorFailureHandler(it) }

    override fun observeEvents() = flow {
        emitAll(observeEventsFromLocationProvider(timeProvider, tupleConverter))
    }
}
