/*
 * Room migration from version 9 to 10 that only drops the AnnotationData table, discarding its
 * rows.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration9To10 : Migration(9, 10) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("DROP TABLE AnnotationData")
    }
}
