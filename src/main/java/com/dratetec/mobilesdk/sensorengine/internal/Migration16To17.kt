/*
 * Moves the Room schema from version 16 to 17 by adding one column to HeartbeatData.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration16To17 : Migration(16, 17) {

    override fun migrate(database: SupportSQLiteDatabase) {
        // DEFAULT -1 fills existing rows, as NOT NULL requires.
        database.execSQL(
            "ALTER TABLE `HeartbeatData` ADD COLUMN ext_drive_detector INTEGER NOT NULL DEFAULT -1",
        )
    }
}
