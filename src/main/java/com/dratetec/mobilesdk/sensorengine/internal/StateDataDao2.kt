/*
 * Narrows the generic DataDao to StateData, redeclaring its insert, count-limited read before a
 * timestamp, range delete and batch insert with StateData types.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateData

internal interface StateDataDao2 : DataDao<StateData> {

    override fun insert(vararg data: StateData)

    override suspend fun getBefore(count: Long, beforeTimestamp: Long): List<StateData>

    override suspend fun deleteBetween(start: Long, end: Long)

    override suspend fun insertAll(items: List<StateData>)

}
