package com.dratetec.mobilesdk.core.internal.repository

import com.dratetec.mobilesdk.core.internal.LogDao
import com.dratetec.mobilesdk.core.internal.LogEntryDao
import com.dratetec.mobilesdk.core.internal.database.model.LogEntry
import com.dratetec.mobilesdk.core.internal.logging.logger.remote.model.LogModel
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import unnamed.ProductSource
import javax.inject.Inject

/**
 * Implementation of [LogDao] that manages log entries through a database DAO.
 * 
 * This repository handles the conversion between [LogModel] and [LogEntry] entities,
 * using kotlinx.serialization for JSON conversion.
 */
internal class LogRepositoryImpl @Inject constructor(
    private val dispatchers: ProductSource,
    private val dao: LogEntryDao,
    private val json: Json,
) : LogDao {

    /**
     * Gets the total count of log entries in the database.
     * 
     * @return The number of log entries currently stored
     */
    override suspend fun countLogs(): Long {
        // Counting runs in the caller's coroutine context. Only insertLog switches dispatcher.
        return dao.count()
    }

    /**
     * Inserts a log model into the database.
     * 
     * @param model The log model to insert
     */
    override suspend fun insertLog(model: LogModel) {
        // Only insertLog moves to the primaryItem dispatcher before touching the DAO. The other
        // methods run on whatever context the caller uses.
        withContext(dispatchers.primaryItem) {
            // model.time is copied into its own timestamp column so deleteLogsBefore and
            // deleteLogsBetween can filter rows without decoding JSON. The full model is kept as
            // JSON text in data.
            dao.insert(
                LogEntry(
                    timestamp = model.timestamp,
                    data = json.encodeToString(LogModel.serializer(), model)
                )
            )
        }
    }

    /**
     * Deletes all log entries with timestamp before the specified time.
     * 
     * @param time The timestamp threshold for deletion
     */
    override suspend fun deleteLogsBefore(time: Long) {
        // The threshold is compared against the stored timestamp column, which insertLog fills
        // from model.time.
        dao.deleteBefore(time)
    }

    /**
     * Deletes a specific log entry by its ID.
     * 
     * @param id The ID of the log entry to delete
     */
    override suspend fun deleteLog(id: Long) {
        dao.deleteById(id)
    }

    /**
     * Fetches log entries up to the specified limit.
     * 
     * @param limit Maximum number of log entries to fetch
     * @return List of log entries
     */
    override suspend fun fetchLogs(limit: Int): List<LogEntry> {
        return dao.getLogEntries(limit)
    }

    /**
     * Deletes all log entries within the specified time range.
     * 
     * @param minTime The earliest timestamp boundary
     * @param maxTime The latest timestamp boundary
     */
    override suspend fun deleteLogsBetween(minTime: Long, maxTime: Long) {
        dao.deleteBetween(minTime, maxTime)
    }
}
