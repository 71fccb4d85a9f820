/*
 * Suspend operations for storing log entries, counting them, reading a limited batch, and deleting
 * entries by time range, cutoff or id.
 */
package com.dratetec.mobilesdk.core.internal

import com.dratetec.mobilesdk.core.internal.database.model.LogEntry

interface LogEntryDao {

    suspend fun insert(logEntry: LogEntry)

    suspend fun count(): Long

    suspend fun deleteBetween(minTime: Long, maxTime: Long)

    suspend fun getLogEntries(limit: Int): List<LogEntry>

    suspend fun deleteBefore(timestamp: Long)

    suspend fun deleteById(id: Long)
}
