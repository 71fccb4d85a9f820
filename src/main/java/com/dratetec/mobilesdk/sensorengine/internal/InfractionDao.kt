/*
 * Room DAO for InfractionData rows that reuses the generic DataDao contract, so the rows can be
 * handled by the same code as the other stored data types.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import androidx.room.Dao
import androidx.room.Insert
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.InfractionData

@Dao
internal interface InfractionDao : DataDao<InfractionData> {
    override suspend fun deleteBetween(start: Long, end: Long)

    override suspend fun insertAll(items: List<InfractionData>)

    /**
     * Only this member carries a Room annotation here, so Room generates it as a blocking insert
     * of every row passed in.
     */
    @Insert
    override fun insert(vararg data: InfractionData)

    override suspend fun getBefore(count: Long, beforeTimestamp: Long): List<InfractionData>
}
