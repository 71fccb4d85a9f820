package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.RoomRangeDeleteAdapter;
import unnamed.fp7;

public final class SignificantMotionDataRangeDeleter extends RoomRangeDeleteAdapter {
  public SignificantMotionDataRangeDeleter(fp7 database) {
    super(database);
  }

  @Override
  public String createQuery() {
    // BETWEEN keeps both endpoints; equal bounds delete rows at exactly that time.
    return "DELETE FROM SignificantMotionData WHERE time_unix_epoch BETWEEN ? AND ?";
  }
}
