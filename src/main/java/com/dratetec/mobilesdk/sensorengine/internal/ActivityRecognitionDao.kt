package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ActivityRecognitionData

internal interface ActivityRecognitionDao : DataDao<ActivityRecognitionData> {

    override suspend fun deleteBetween(start: Long, end: Long)

    /**
     * Suspending batch delete of uploaded rows. The vararg insert below is not a suspend function and runs on the
     * calling thread.
     */
    override suspend fun insertAll(items: List<ActivityRecognitionData>)

    /**
     * Inserts the given [ActivityRecognitionData] entries.
     *
     * @param data The [ActivityRecognitionData] to be inserted.
     */
    override fun insert(vararg data: ActivityRecognitionData)

    override suspend fun getBefore(count: Long, beforeTimestamp: Long): List<ActivityRecognitionData>

}
