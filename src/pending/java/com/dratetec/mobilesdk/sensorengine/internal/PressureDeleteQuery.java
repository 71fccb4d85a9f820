package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.fp7;
import unnamed.m88;

public final class PressureDeleteQuery extends m88 {
  public PressureDeleteQuery(final fp7 __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    // Both bounds are inclusive. Parameter 1 is the start and parameter 2 is the end.
    final String _query = "DELETE FROM PressureData WHERE time_unix_epoch BETWEEN ? AND ?";
    return _query;
  }
}
