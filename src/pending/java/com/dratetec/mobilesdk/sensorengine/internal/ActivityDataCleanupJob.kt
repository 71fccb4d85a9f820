/*
 * In OFF mode, deletes stored data inside the last record window; in every mode, it then flushes
 * and clears state storage.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.gp7

internal class ActivityDataCleanupJob(
    private val owner: CleanupRepository,
    private val mode: SensorEngineMode
) {
    suspend fun run() {
        val now = owner.timeProvider.now()
        val threeDays = owner.timeProvider.windowFrom(now)

        // A null result means no window was found, and nothing is deleted.
        val activeWindow = gp7.d(owner.database()) { owner.dao.lastRecord(now, threeDays) }
        val tableNames = owner.tableNames

        // Only in OFF mode, and only when a time window was found
        if (mode == SensorEngineMode.OFF && activeWindow != null) {
            // ActivityData is trimmed by startTime and endTime, and every other table by the
            // sensor times; a table whose getDao returns null is skipped.
            tableNames.forEach { table ->
                if (table == "ActivityData")
                    owner.database().getDao(table)?.deleteBetween(activeWindow.startTime, activeWindow.endTime)
                else
                    owner.database().getDao(table)?.deleteBetween(activeWindow.sensorStartTime, activeWindow.sensorEndTime)
            }

            // Start moves forward by 2 only when the window spans more than 2: start 100, end 105
            // gives 102; end 101 gives 100.
            val minusTwoSecondsStartTimeToAvoidAccelMotionConflict =
                activeWindow.startTime.plus(
                    if(activeWindow.endTime - activeWindow.startTime > 2){
                        2
                    }else{
                        0
                    }
                )
            owner.repository.runExclusive {
                owner.deleteRange(minusTwoSecondsStartTimeToAvoidAccelMotionConflict, activeWindow.endTime)
            }
        }

        // Runs even when nothing was deleted.
        owner.stateStorage.flush()
        owner.database().stateStorage().clearData()
    }
}
