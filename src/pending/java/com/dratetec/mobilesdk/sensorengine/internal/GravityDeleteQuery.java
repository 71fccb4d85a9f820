package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.fp7;
import unnamed.m88;

public final class GravityDeleteQuery extends m88 {
  public GravityDeleteQuery(final fp7 __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    // Deletes rows whose time lies within the inclusive start and end bounds.
    final String _query = "DELETE FROM GravityData WHERE time_unix_epoch BETWEEN ? AND ?";
    return _query;
  }
}
