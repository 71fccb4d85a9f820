/*
 * Provides a reusable Room statement deleting PressureData rows whose time_unix_epoch lies between
 * the two bound values, both ends included.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class PressureDeleteQuery extends SharedSQLiteStatement {
  public PressureDeleteQuery(final RoomDatabase __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    final String _query = "DELETE FROM PressureData WHERE time_unix_epoch BETWEEN ? AND ?";
    return _query;
  }
}
