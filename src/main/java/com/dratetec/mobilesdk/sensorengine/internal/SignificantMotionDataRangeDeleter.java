/*
 * Reusable Room statement deleting SignificantMotionData rows whose time_unix_epoch lies in a
 * range; BETWEEN includes both bounds, so 100 to 200 removes rows at 100 and at 200.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;

public final class SignificantMotionDataRangeDeleter extends SharedSQLiteStatement {
  public SignificantMotionDataRangeDeleter(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM SignificantMotionData WHERE time_unix_epoch BETWEEN ? AND ?";
  }
}
