/*
 * Narrows the generic DataDao to UserAccelerationData, redeclaring its single and batch insert,
 * its count-limited read before a timestamp, and its range delete.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.UserAccelerationData

internal interface UserAccelerationDao : DataDao<UserAccelerationData> {

    override fun insert(vararg data: UserAccelerationData)

    override suspend fun insertAll(items: List<UserAccelerationData>)

    override suspend fun getBefore(count: Long, beforeTimestamp: Long): List<UserAccelerationData>

    override suspend fun deleteBetween(start: Long, end: Long)
}
