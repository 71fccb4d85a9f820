package com.dratetec.mobilesdk.core.internal.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.dratetec.mobilesdk.core.internal.LogEntryDao
import com.dratetec.mobilesdk.core.internal.database.model.LogEntry

/**
 * Log entries live in this separate file, apart from the core database, which dropped them in
 * version 2.
 */
@Database(
    entities = [
        LogEntry::class
    ],
    version = 1,
    exportSchema = false
)
abstract class LogDatabase : RoomDatabase() {

    abstract fun getLogEntryDao(): LogEntryDao

    companion object {
        const val DATABASE_NAME = "trueMotion_mobile_api_log.db"
        const val DATABASE_VERSION = 1
    }
}
