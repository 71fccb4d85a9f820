/*
 * Converts an external diagnostic event into collector EventData: the key becomes the type, the
 * JSON string value is parsed into a JsonObject, and the event time is kept.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.EventData
import com.dratetec.mobilesdk.sensorengineinterface.internal.ExternalDiagnosticEvent

internal class EventDataMapper(private val filterEngineTimeProvider: ClockSource) {

    /**
     * Default-configured Gson, built once and reused for every mapping.
     */
    private val gson = GsonBuilder().create()

    /**
     * Maps ExternalDiagnosticEvent → EventData for the collectors pipeline.
     */
    fun toEventData(event: ExternalDiagnosticEvent): EventData {
        // sysMillis is read from the clock at mapping time, not taken from the event.
        return EventData(
            type = event.key,
            values = gson.fromJson(event.value, JsonObject::class.java),
            timeUnixEpoch = event.eventMillis,
            sysMillis = TimeUnitConverter.toMillis(filterEngineTimeProvider)
        )
    }
}
