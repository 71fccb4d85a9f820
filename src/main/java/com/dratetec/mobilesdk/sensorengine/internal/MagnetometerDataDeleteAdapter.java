/*
 * Supplies a Room deletion adapter that removes a MagnetometerData row by primary key, binding
 * only the entity's id into the single placeholder. Other fields on the passed object never change
 * which row is deleted, and a non-MagnetometerData argument fails the cast.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.MagnetometerData;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class MagnetometerDataDeleteAdapter extends EntityDeletionOrUpdateAdapter {
  public MagnetometerDataDeleteAdapter(final RoomDatabase __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM `MagnetometerData` WHERE `id` = ?";
  }

  @Override
  public void bind(final SupportSQLiteStatement stmt, final Object entity) {
    final MagnetometerData _data = (MagnetometerData) entity;
    stmt.bindLong(1, _data.getId());
  }
}
