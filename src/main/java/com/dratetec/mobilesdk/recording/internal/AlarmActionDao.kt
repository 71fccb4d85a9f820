/*
 * Storage contract for persisted alarm actions, keyed by id, with queries for all entries, the
 * next one, and those due at a given time.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.recording.internal.database.model.AlarmActionEntity

internal interface AlarmActionDao {

    suspend fun insert(item: AlarmActionEntity)

    suspend fun deleteById(actionId: String)

    suspend fun getAllAlarmActions(): List<AlarmActionEntity>

    suspend fun getNextAlarmAction(): AlarmActionEntity?

    suspend fun findDueAlarmActions(now: Long): List<AlarmActionEntity>
}
