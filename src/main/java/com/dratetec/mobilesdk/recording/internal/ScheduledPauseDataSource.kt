package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.recording.internal.database.model.ScheduledPauseEntity
import kotlinx.coroutines.flow.Flow

internal interface ScheduledPauseDataSource {

    fun getScheduledPauses(): Flow<ScheduledPauseEntity?>

    suspend fun insertScheduledPause(item: ScheduledPauseEntity)

    suspend fun deleteAllScheduledPauses()

    /**
     * Removes all stored pauses, then stores [item] if it is not null.
     */
    suspend fun replaceScheduledPause(item: ScheduledPauseEntity?) {
        // Deleting first means at most one pause stays stored, and a null item clears the
        // schedule.
        deleteAllScheduledPauses()
        item?.let { insertScheduledPause(it) }
    }
}
