package com.dratetec.mobilesdk.recording.internal

import java.time.Clock

/**
 * Abstraction for storing and retrieving alarm actions.
 */
internal interface AlarmActionStore {

    /**
     * Inserts an AlarmAction into storage.
     *
     * @param item The AlarmAction to insert.
     */
    suspend fun insert(item: AlarmAction)

    /**
     * Deletes an AlarmAction by its unique identifier.
     *
     * @param id The unique identifier of the alarm action to delete.
     */
    suspend fun delete(id: String)

    /**
     * Retrieves alarm actions relative to the current time of the given clock.
     *
     * @param clock The clock providing the query time.
     * @return The matching alarm actions.
     */
    suspend fun getAlarmActionsSince(clock: Clock): List<AlarmAction>

    /**
     * Retrieves all persisted alarm actions.
     */
    suspend fun getAllAlarmActions(): List<AlarmAction>

    /**
     * Gets the next stored alarm action.
     *
     * @return The alarm action, or null if none exists.
     */
    suspend fun getLatestAlarmAction(): AlarmAction?
}
