/*
 * Provides a reusable Room statement that deletes AccelerometerData rows in a time range; callers
 * bind the start epoch first and the end epoch second.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class AccelerometerDeleteQuery extends SharedSQLiteStatement {
  public AccelerometerDeleteQuery(final RoomDatabase __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    // BETWEEN includes both ends, so binding 1000 and 2000 also deletes rows stamped exactly 1000
    // or 2000, and a start above the end deletes nothing.
    final String _query = "DELETE FROM AccelerometerData WHERE time_unix_epoch BETWEEN ? AND ?";
    return _query;
  }
}
