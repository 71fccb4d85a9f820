/*
 * Room adapter that deletes SignificantMotionData rows one entity at a time, matching each entity
 * by its primary key.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.SignificantMotionData;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;

public final class SignificantMotionDataDeleter extends EntityDeletionOrUpdateAdapter {
  public SignificantMotionDataDeleter(RoomDatabase database) {
    super(database);
  }

  @Override
  public void bind(SupportSQLiteStatement statement, Object item) {
    // Binds the entity's id to the single placeholder; the cast throws ClassCastException if any
    // other type is passed in.
    statement.bindLong(1, ((SignificantMotionData) item).getId());
  }

  @Override
  public String createQuery() {
    return "DELETE FROM `SignificantMotionData` WHERE `id` = ?";
  }
}
