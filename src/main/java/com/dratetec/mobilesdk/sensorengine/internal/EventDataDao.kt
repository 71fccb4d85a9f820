/*
 * Narrows the generic DataDao contract to EventData, redeclaring its range delete, inserts and
 * count-limited query before a timestamp for that type.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.EventData

internal interface EventDataDao : DataDao<EventData> {
    override suspend fun deleteBetween(start: Long, end: Long)

    override fun insert(vararg data: EventData)

    override suspend fun insertAll(items: List<EventData>)

    override suspend fun getBefore(count: Long, beforeTimestamp: Long): List<EventData>
}
