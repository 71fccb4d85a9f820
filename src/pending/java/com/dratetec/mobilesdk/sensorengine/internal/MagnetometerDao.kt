package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.MagnetometerData

interface MagnetometerDao : DataDao<MagnetometerData> {
    override suspend fun insertAll(items: List<MagnetometerData>)

    override suspend fun getRecent(
        count: Long,
        beforeTimestamp: Long
    ): List<MagnetometerData>

    override suspend fun deleteBetween(start: Long, end: Long)

    /**
     * Unlike the DataDao overrides, this is not a suspend function and takes any number of
     * records.
     */
    fun insert(vararg data: MagnetometerData)

}
