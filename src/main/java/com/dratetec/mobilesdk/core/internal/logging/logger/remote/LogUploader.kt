/*
 * Sends stored log entries to the upload service in batches that fit a byte limit. stop and
 * refresh run under one mutex, and each first deletes entries older than maxLogAgeMillis. refresh
 * then loads a batch, uploads its joined text with the first and last timestamps, deletes by the
 * last entry's id, and reloads until a batch comes back empty. start deletes entries stamped
 * within uploadCoverageWidth before now.
 */
package com.dratetec.mobilesdk.core.internal.logging.logger.remote

import com.dratetec.mobilesdk.core.internal.LogDao as LogRepository
import com.dratetec.mobilesdk.core.internal.SessionController
import com.dratetec.mobilesdk.core.internal.UploadConfiguration
import com.dratetec.mobilesdk.core.internal.database.model.LogEntry
import java.time.Clock
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Coordinates log flushing to the upload service.
 *
 * `LogUploader` reads from a [LogRepository], applies size and age thresholds,
 * and triggers uploads via the [uploadHandler].
 */
@Singleton
internal class LogUploader @Inject constructor(
    private val logRepository: LogRepository,
    private val uploadConfiguration: UploadConfiguration,
    private val uploadHandler: com.dratetec.mobilesdk.core.internal.logging.logger.remote.service.LogUploader,
    private val clock: Clock,
) : SessionController {
    private companion object {
        const val VERSION = 1
    }

    /**
     * Ensures a refresh loop and a stop prune never run at the same time.
     */
    private val mutex = Mutex()

    override suspend fun start() {
        val now = clock.millis()
        val earliest = now - uploadConfiguration.uploadCoverageWidth
        logRepository.deleteLogsBetween(earliest, now)
    }

    override suspend fun stop() {
        mutex.withLock {
            pruneExpired()
        }
    }

    override suspend fun refresh() {
        mutex.withLock {
            pruneExpired()
            var entries = loadBatch()
            // An empty batch also ends the loop when a single entry alone is over the limit,
            // because halving a one-entry list leaves zero entries.
            while (entries.isNotEmpty()) {
                uploadHandler.uploadLogs(
                    logData = joinMessages(entries),
                    firstTimeMs = entries.first().timestamp,
                    lastTimeMs = entries.last().timestamp,
                )
                // Only the last entry's id is passed, so the next loadBatch depends on how
                // deleteLog treats the entries before it.
                logRepository.deleteLog(entries.last().id)
                entries = loadBatch()
            }
        }
    }

    private suspend fun pruneExpired() {
        val cutoff = clock.millis() - uploadConfiguration.maxLogAgeMillis
        logRepository.deleteLogsBefore(cutoff)
    }

    private suspend fun loadBatch(): List<LogEntry> {
        val batch = logRepository.fetchLogs(uploadConfiguration.batchSize)
        var trimmed = batch
        // For example, eight entries totalling 1200 bytes with a limit of 500 become four entries
        // of 600 bytes, then two of 300, which fit.
        val fallbackLimit = uploadConfiguration.defaultLogFileSizeLimit
        // Halve the batch until its UTF-8 size, plus one separator byte per entry, fits the limit.
        while (trimmed.sumOf { it.data.toByteArray().size + 1 } > fallbackLimit) {
            trimmed = trimmed.subList(0, trimmed.size / 2)
        }
        return trimmed
    }

    private fun joinMessages(entries: List<LogEntry>): String {
        return entries.joinToString(separator = "\n") { it.data }
    }
}
