/*
 * Data access contract for GravityData that re-declares DataDao's read-before, delete-range and
 * insert operations with the concrete element type.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GravityData

internal interface GravityDataStore : DataDao<GravityData> {

    override suspend fun getBefore(count: Long, beforeTimestamp: Long): List<GravityData>

    override suspend fun deleteBetween(start: Long, end: Long)

    override suspend fun insertAll(items: List<GravityData>)

    override fun insert(vararg data: GravityData)

}
