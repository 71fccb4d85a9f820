package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.LocationTuple
import kotlinx.coroutines.flow.FlowCollector

/**
 * Converts location samples into [LocationTuple]s, resolving their timestamps with the tuple
 * converter, and emits them to the [downstream].
 */
internal class LocationTupleCollector(
    private val downstream: FlowCollector<LocationTuple>,
    private val converters: LocationFlowProvider,
) : FlowCollector<LocationSample> {

    override suspend fun emit(value: LocationSample) {
        // Read once per sample, so both timestamp fields resolve through the same converter.
        val tupleConverter = converters.tupleConverter
        // NaN coordinates and altitude become 0.0, unavailable float fields become -1.0f, and
        // unavailable optional doubles become null. A null provider gives provider false and
        // source NETLOC. For example, "fused" gives source FUSED but provider false.
        value.let { tuple ->
            val lt = LocationTuple(
                tupleConverter.resolveTimestamp(tuple.time),
                if(tuple.latitude.isNaN()) 0.0 else tuple.latitude,
                if(tuple.longitude.isNaN()) 0.0 else tuple.longitude,
                if(!tuple.altitude.isNaN()) tuple.altitude else 0.0,
                if(tuple.hasAccuracy && !tuple.accuracy.isNaN()) tuple.accuracy else -1.0f,
                if(tuple.hasSpeed && !tuple.speed.isNaN()) tuple.speed else -1.0f,
                if(tuple.hasBearing && !tuple.bearing.isNaN()) tuple.bearing else -1.0f,
                tupleConverter.resolveTimestamp(tuple.time),
                isGPS = (tuple.provider ?: "UNKNOWN") == "gps",
                source = when(tuple.provider ?: "NETLOC") {
                    "gps" -> "GPSLOC"
                    "fused" -> "FUSED"
                    else -> "NETLOC"
                },
                if(tuple.hasVerticalAccuracy && !tuple.verticalAccuracy.isNaN()) tuple.verticalAccuracy.toDouble() else null,
                if(tuple.hasSpeedAccuracy && !tuple.speedAccuracy.isNaN()) tuple.speedAccuracy.toDouble() else null,
                if(tuple.isComplete && !tuple.bearingAccuracy.isNaN()) tuple.bearingAccuracy.toDouble() else null,
                tuple.getElapsedRealtimeNanos()
            )
            // Emits one tuple per sample, in arrival order.
            downstream.emit(lt)
        }
    }
}
