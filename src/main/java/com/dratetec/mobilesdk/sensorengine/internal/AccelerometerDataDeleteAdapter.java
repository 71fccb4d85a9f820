/*
 * Supplies a Room deletion adapter that removes an AccelerometerData row by primary key:
 * createQuery gives the statement with one placeholder, and bind fills it with the entity's id.
 * Only the id is bound, so other fields of the passed object never affect which row is deleted.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AccelerometerData;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class AccelerometerDataDeleteAdapter extends EntityDeletionOrUpdateAdapter {
  public AccelerometerDataDeleteAdapter(final RoomDatabase __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM `AccelerometerData` WHERE `id` = ?";
  }

  @Override
  public void bind(final SupportSQLiteStatement stmt, final Object entity) {
    // Any object other than AccelerometerData fails this cast with ClassCastException before
    // anything is bound.
    final AccelerometerData _data = (AccelerometerData) entity;
    stmt.bindLong(1, _data.getId());
  }
}
