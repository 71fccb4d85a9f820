/*
 * Narrows the generic DataDao contract to SignificantMotionData for delete-by-range, bulk insert,
 * single insert and count-limited reads before a timestamp; only insert does not suspend.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.SignificantMotionData

internal interface SignificantMotionDataStore : DataDao<SignificantMotionData> {
    override suspend fun deleteBetween(start: Long, end: Long)

    override suspend fun insertAll(items: List<SignificantMotionData>)

    override fun insert(vararg data: SignificantMotionData)

    override suspend fun getBefore(count: Long, beforeTimestamp: Long): List<SignificantMotionData>
}
