/*
 * Narrows the generic DataDao contract to LocationData for delete-by-range, bulk insert, single
 * insert and count-limited reads before a timestamp; only insert does not suspend.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationData

internal interface LocationDataStore : DataDao<LocationData> {
    override suspend fun deleteBetween(start: Long, end: Long)

    override suspend fun insertAll(items: List<LocationData>)

    override fun insert(vararg data: LocationData)

    override suspend fun getBefore(count: Long, beforeTimestamp: Long): List<LocationData>
}
