/*
 * Saves the end time, converted from milliseconds to whole seconds, for the given id, then returns
 * the DAO's loaded data.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import java.util.concurrent.TimeUnit

class DelayedCollectLambda(
    private val endTimeMillis: Long,
    private val id: Long,
    private val stateManager: DefaultCollectOnlyStateManager
): suspend () -> Any? {
    override suspend fun invoke(): Any? {
        // Truncates: 1999 ms becomes 1 s.
        val seconds = TimeUnit.MILLISECONDS.toSeconds(endTimeMillis)
        stateManager.database.dao().saveEndTime(seconds, id)
        return stateManager.database.dao().loadData()
    }
}
