/*
 * Provides a reusable Room statement deleting GravityData rows whose time_unix_epoch lies between
 * the two bound values, both ends included.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class GravityDeleteQuery extends SharedSQLiteStatement {
  public GravityDeleteQuery(final RoomDatabase __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    final String _query = "DELETE FROM GravityData WHERE time_unix_epoch BETWEEN ? AND ?";
    return _query;
  }
}
