/*
 * Receives external diagnostic events, maps each to event data, encodes that object in place with
 * the fixed-float encoder, then inserts it through the database's event DAO. Mapping, encoding and
 * insertion share one try block, so a failure at any step is logged at debug level and that event
 * is dropped without rethrowing.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import com.dratetec.mobilesdk.sensorengineinterface.internal.ExternalDiagnosticEvent
import com.dratetec.mobilesdk.sensorengineinterface.internal.ExternalDiagnosticListener

internal class EventDataExternalDiagnosticsSink(
    private val eventDataBuilder: EventDataMapper,
    private val encoder: FixedFloatEncoder,
    private val database: SensorEngineDatabase,
) : ExternalDiagnosticListener {

    override suspend fun onEvent(event: ExternalDiagnosticEvent) {
        try {
            eventDataBuilder.toEventData(event)
                .apply { encode(encoder) }
                .also { database.eventDao.insert(it) }
        } catch (e: Throwable) {
            Logger.instance.debug(
                "EventDataExternalDiagnosticsSink",
                "Failed to process external diagnostic event",
                emptyMap(),
                e
            )
        }
    }

}
