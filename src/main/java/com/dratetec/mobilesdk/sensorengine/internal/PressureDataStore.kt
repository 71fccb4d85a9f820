/*
 * Narrows the generic DataDao to PressureData, redeclaring its delete-by-range, bulk insert,
 * vararg insert and count-limited before-timestamp query for that one type.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.PressureData

internal interface PressureDataStore : DataDao<PressureData> {
    override suspend fun deleteBetween(start: Long, end: Long)

    override suspend fun insertAll(items: List<PressureData>)

    override fun insert(vararg pressureData: PressureData)

    override suspend fun getBefore(count: Long, beforeTimestamp: Long): List<PressureData>
}
