/*
 * Reusable Room statement deleting InfractionData rows whose time_unix_epoch lies in a range;
 * BETWEEN includes both bounds, so 100 to 200 removes rows at 100 and at 200.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;

public final class InfractionDataRangeDeleter extends SharedSQLiteStatement {
  public InfractionDataRangeDeleter(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM InfractionData WHERE time_unix_epoch BETWEEN ? AND ?";
  }
}
