/*
 * A Room migration from schema 14 to 15 that drops three tables and their rows; each must exist,
 * since DROP TABLE without IF EXISTS throws otherwise.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

internal class Migration14To15 : Migration(
    startVersion = 14, endVersion = 15
) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("DROP TABLE BluetoothData")
        database.execSQL("DROP TABLE ClientEventData")
        database.execSQL("DROP TABLE DeviceContextData")
    }
}
