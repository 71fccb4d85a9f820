/*
 * Narrows the generic DataDao contract to MagnetometerData: a suspending batch insert, a
 * count-limited query before a timestamp, a delete over a start and end range, and a blocking
 * vararg insert.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.MagnetometerData

internal interface MagnetometerDao : DataDao<MagnetometerData> {
    override suspend fun insertAll(items: List<MagnetometerData>)

    override suspend fun getBefore(
        count: Long,
        beforeTimestamp: Long
    ): List<MagnetometerData>

    override suspend fun deleteBetween(start: Long, end: Long)

    override fun insert(vararg data: MagnetometerData)

}
