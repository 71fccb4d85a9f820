package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.EventData

interface EventDataDao : DataDao<EventData> {
    override suspend fun deleteRange(start: Long, end: Long)

    /**
     * Unlike insertAll, this insert does not suspend and takes varargs.
     */
    fun insert(vararg data: EventData)

    override suspend fun insertAll(items: List<EventData>)

    override suspend fun getBefore(count: Long, beforeTimestamp: Long): List<EventData>
}
