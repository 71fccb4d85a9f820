package com.dratetec.mobilesdk.core.internal.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Stored in LogDatabase; the core database dropped this table in version 2.
 */
@Entity(tableName = LogEntry.TABLE_NAME)
data class LogEntry(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val data: String,
    val timestamp: Long,
    val upload: Boolean = false
) {
    companion object {
        const val TABLE_NAME = "log_entries"
    }
}
