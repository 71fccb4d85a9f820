/*
 * Narrows DataDao to GyroscopeData. Inserting one or more items is blocking, while batch insert,
 * deleting between two timestamps and reading before a timestamp suspend.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GyroscopeData

internal interface GyroscopeDao : DataDao<GyroscopeData> {
    override fun insert(vararg data: GyroscopeData)

    override suspend fun insertAll(items: List<GyroscopeData>)

    override suspend fun deleteBetween(start: Long, end: Long)

    override suspend fun getBefore(
        count: Long,
        beforeTimestamp: Long
    ): List<GyroscopeData>
}
