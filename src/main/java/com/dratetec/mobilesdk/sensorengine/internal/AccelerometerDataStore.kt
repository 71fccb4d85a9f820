/*
 * Declares the accelerometer storage contract on top of DataDao: insert is the only non-suspending
 * member, so insertAll, getBefore, deleteBetween and count must be called from a coroutine.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AccelerometerData

/**
 * Stores and reads accelerometer data
 */
internal interface AccelerometerDataStore: DataDao<AccelerometerData> {
    override fun insert(vararg data: AccelerometerData)
    override suspend fun insertAll(items: List<AccelerometerData>)

    override suspend fun getBefore(count: Long, beforeTimestamp: Long): List<AccelerometerData>
    override suspend fun deleteBetween(start: Long, end: Long)
    suspend fun count(): Long
}
