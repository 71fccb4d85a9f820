package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData

/**
 * Storage contract for one BaseData subtype; ordering of results and inclusiveness of
 * deleteBetween bounds are left to implementations.
 */
interface DataDao<T : BaseData> {

    /**
     * insert data
     */
    fun insert(vararg data: T)

    /**
     * delete the given rows (by id), once uploaded
     * @param items data
     */
    suspend fun insertAll(items: List<T>)

    suspend fun getBefore(count: Long, beforeTimestamp: Long): List<T>

    /**
     * delete all data collections between start and end time boundaries
     * @param start time boundary low
     * @param end time boundary high
     */
    suspend fun deleteBetween(start: Long, end: Long)
}
