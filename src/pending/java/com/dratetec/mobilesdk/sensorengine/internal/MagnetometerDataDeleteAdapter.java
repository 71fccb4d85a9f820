package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.MagnetometerData;

import unnamed.fp7;
import unnamed.qm2;
import unnamed.zm8;

/**
 * Deletes one MagnetometerData row matched only by id. All other entity fields are ignored.
 */
public final class MagnetometerDataDeleteAdapter extends qm2 {
  public MagnetometerDataDeleteAdapter(final fp7 __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM `MagnetometerData` WHERE `id` = ?";
  }

  @Override
  public void bind(final zm8 stmt, final Object entity) {
    final MagnetometerData _data = (MagnetometerData) entity;
    stmt.bindLong(1, _data.getId());
  }
}
