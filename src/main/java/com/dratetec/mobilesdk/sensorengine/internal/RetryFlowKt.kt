/*
 * Room migration from schema 8 to 9. It adds a CollectOnlyPeriodData table holding start and end
 * times, their encoded forms, and an auto-increment id.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Adds the CollectOnlyPeriodData table.
 */
internal class RetryFlowKt : Migration(8, 9) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // IF NOT EXISTS keeps this step from failing when the table already exists.
        database.execSQL("CREATE TABLE IF NOT EXISTS `CollectOnlyPeriodData` (`start_time` INTEGER NOT NULL, `encoded_start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `encoded_end_time` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
    }
}
