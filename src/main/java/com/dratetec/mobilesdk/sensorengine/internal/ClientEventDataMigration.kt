/*
 * Room migration from schema 10 to 11 that recreates ClientEventData empty, discarding every
 * stored event.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

internal class ClientEventDataMigration : Migration(10, 11) {
    public override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("DROP TABLE ClientEventData")

        // Room checks this layout against the entity after migrating.
        database.execSQL("CREATE TABLE `ClientEventData` (`event_value` TEXT NOT NULL, `time_unix_epoch` INTEGER NOT NULL, `event_type` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
    }
}
