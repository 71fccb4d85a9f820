/*
 * Narrows the generic DataDao operations to QuaternionData. insert is not a suspend function,
 * while bulk insert, range delete and count-limited reads all suspend.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.QuaternionData

internal interface QuaternionDao : DataDao<QuaternionData> {
    override fun insert(vararg data: QuaternionData)

    override suspend fun insertAll(items: List<QuaternionData>)

    override suspend fun deleteBetween(
        start: Long,
        end: Long,
    )

    override suspend fun getBefore(count: Long, beforeTimestamp: Long): List<QuaternionData>
}
