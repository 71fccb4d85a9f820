package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AccelerometerData;

import unnamed.fp7;
import unnamed.qm2;
import unnamed.zm8;

/**
 * Deletes one AccelerometerData row matched only by id. All other entity fields are ignored.
 */
public final class AccelerometerDataDeleteAdapter extends qm2 {
  public AccelerometerDataDeleteAdapter(final fp7 __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM `AccelerometerData` WHERE `id` = ?";
  }

  @Override
  public void bind(final zm8 stmt, final Object entity) {
    final AccelerometerData _data = (AccelerometerData) entity;
    stmt.bindLong(1, _data.getId());
  }
}
