package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.fp7;
import unnamed.m88;

public final class AccelerometerDeleteQuery extends m88 {
  public AccelerometerDeleteQuery(final fp7 __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    // BETWEEN includes both bounds. A start later than the end deletes nothing.
    final String _query = "DELETE FROM AccelerometerData WHERE time_unix_epoch BETWEEN ? AND ?";
    return _query;
  }
}
