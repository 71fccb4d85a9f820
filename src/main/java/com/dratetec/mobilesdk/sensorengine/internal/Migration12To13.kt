package com.dratetec.mobilesdk.sensorengine.internal

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Migration from database version 12 to 13.
 * Drops the CalibratedMagnetometerData table.
 */
class Migration12To13 :
  Migration(
    12,
    13,
  ) {
  override fun migrate(database: SupportSQLiteDatabase) {
    // A plain DROP with no IF EXISTS, so the table must exist at version 12, and its rows are
    // discarded.
    database.execSQL("DROP TABLE CalibratedMagnetometerData")
  }
}
