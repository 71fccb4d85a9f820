/*
 * Narrows the generic DataDao contract to GeofenceData for delete-by-range, bulk insert, single
 * insert and count-limited reads before a timestamp; only insert does not suspend.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GeofenceData

internal interface GeofenceDataStore : DataDao<GeofenceData> {
    override suspend fun deleteBetween(start: Long, end: Long)

    override suspend fun insertAll(items: List<GeofenceData>)

    override fun insert(vararg data: GeofenceData)

    override suspend fun getBefore(count: Long, beforeTimestamp: Long): List<GeofenceData>
}
