package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.fp7;
import unnamed.m88;

public final class UserAccelerationDeleteQuery extends m88 {
  public UserAccelerationDeleteQuery(final fp7 __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    // BETWEEN includes both bounds. Bind the start first and the end second. A start later than
    // the end deletes nothing.
    final String _query = "DELETE FROM UserAccelerationData WHERE time_unix_epoch BETWEEN ? AND ?";
    return _query;
  }
}
