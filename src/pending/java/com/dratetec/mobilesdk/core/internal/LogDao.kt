package com.dratetec.mobilesdk.core.internal

import com.dratetec.mobilesdk.core.internal.database.model.LogEntry
import com.dratetec.mobilesdk.core.internal.logging.logger.remote.model.LogModel

interface LogDao {

    suspend fun insertLog(logModel: LogModel)

    /**
     * Returns no more than limit entries.
     */
    suspend fun fetchLogs(limit: Int): List<LogEntry>

    suspend fun countLogs(): Long

    suspend fun deleteLogsBefore(time: Long)

    /**
     * Removes entries whose time falls between the two bounds.
     */
    suspend fun deleteLogsBetween(minTime: Long, maxTime: Long)

    suspend fun deleteLog(id: Long)
}
