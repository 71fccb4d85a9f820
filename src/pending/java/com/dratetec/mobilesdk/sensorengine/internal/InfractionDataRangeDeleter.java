package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.RoomRangeDeleteAdapter;
import unnamed.fp7;

public final class InfractionDataRangeDeleter extends RoomRangeDeleteAdapter {
  public InfractionDataRangeDeleter(fp7 database) {
    super(database);
  }

  @Override
  public String createQuery() {
    // BETWEEN includes both bounds; a lower bound above the upper matches nothing.
    return "DELETE FROM InfractionData WHERE time_unix_epoch BETWEEN ? AND ?";
  }
}
