/*
 * Filters tick files against the unmapped DAO's stored record, keeping those modified before its
 * startTime. If there is no record, every file passes.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import java.io.File
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import com.dratetec.mobilesdk.sensorengine.internal.TickFileProcessor as ProcessState

internal class OldFileFilter(
    databaseProvider: Provider<SensorEngineDatabase>
) : ProcessState {
    private val sensorEngineDatabase by lazy { databaseProvider.get() }

    override suspend fun processTickFiles(files: List<File>): List<File> {
        val validTimeFrag = sensorEngineDatabase.unmappedDao.loadData()
        if (validTimeFrag == null) return files
        // Keeps only files last modified before the stored cutoff.
        return files.filter { file ->
            val tickSeconds = TimeUnit.MILLISECONDS.toSeconds(file.lastModified())
            // Both sides are cut to whole seconds, so a file at 1999 ms and a startTime of 1500 ms
            // both give 1, and the file is dropped.
            tickSeconds < TimeUnit.MILLISECONDS.toSeconds(validTimeFrag.startTime)
        }
    }
}
