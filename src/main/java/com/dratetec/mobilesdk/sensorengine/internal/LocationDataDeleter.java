/*
 * Room adapter that deletes LocationData rows one entity at a time, matching each entity by its
 * primary key.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationData;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;

public final class LocationDataDeleter extends EntityDeletionOrUpdateAdapter {
  public LocationDataDeleter(RoomDatabase database) {
    super(database);
  }

  @Override
  public void bind(SupportSQLiteStatement statement, Object item) {
    // Binds the entity's id to the single placeholder; the cast throws ClassCastException if any
    // other type is passed in.
    statement.bindLong(1, ((LocationData) item).getId());
  }

  @Override
  public String createQuery() {
    return "DELETE FROM `LocationData` WHERE `id` = ?";
  }
}
