package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.RoomRangeDeleteAdapter;
import androidx.room.RoomDatabase;

public final class GeofenceDataRangeDeleter extends RoomRangeDeleteAdapter {
  public GeofenceDataRangeDeleter(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    // Both ends are inclusive, so rows at either timestamp are deleted.
    return "DELETE FROM GeofenceData WHERE time_unix_epoch BETWEEN ? AND ?";
  }
}
