package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.RoomRangeDeleteAdapter;
import unnamed.fp7;

public final class GeofenceDataRangeDeleter extends RoomRangeDeleteAdapter {
  public GeofenceDataRangeDeleter(fp7 database) {
    super(database);
  }

  @Override
  public String createQuery() {
    // Both ends are inclusive, so rows at either timestamp are deleted.
    return "DELETE FROM GeofenceData WHERE time_unix_epoch BETWEEN ? AND ?";
  }
}
