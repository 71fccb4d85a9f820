/*
 * Declares heartbeat storage access: the DataDao insert, range read and range delete operations
 * typed to HeartbeatData, plus reading or deleting every row.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HeartbeatData

internal interface HeartbeatDao : DataDao<HeartbeatData> {
    override fun insert(vararg data: HeartbeatData)

    override suspend fun insertAll(items: List<HeartbeatData>)

    suspend fun readAll(): List<HeartbeatData>

    override suspend fun getBefore(
        count: Long,
        beforeTimestamp: Long
    ): List<HeartbeatData>

    abstract suspend fun deleteAll()

    override suspend fun deleteBetween(start: Long, end: Long)
}
