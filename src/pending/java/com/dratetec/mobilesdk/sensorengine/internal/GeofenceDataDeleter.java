package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GeofenceData;

import unnamed.RoomDeleteAdapter;
import unnamed.SqlStatement2;
import unnamed.fp7;

public final class GeofenceDataDeleter extends RoomDeleteAdapter {
  public GeofenceDataDeleter(fp7 database) {
    super(database);
  }

  @Override
  public void bind(SqlStatement2 statement, Object item) {
    // Binds the item's id to the single placeholder; a non-GeofenceData item fails the cast.
    statement.bindLong(1, ((GeofenceData) item).getId());
  }

  @Override
  public String createQuery() {
    return "DELETE FROM `GeofenceData` WHERE `id` = ?";
  }
}
