package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationData;

import unnamed.RoomDeleteAdapter;
import unnamed.SqlStatement2;
import unnamed.fp7;

public final class LocationDataDeleter extends RoomDeleteAdapter {
  public LocationDataDeleter(fp7 database) {
    super(database);
  }

  @Override
  public void bind(SqlStatement2 statement, Object item) {
    // Only the id is bound; rows are matched on id alone, whatever the item's other fields hold.
    statement.bindLong(1, ((LocationData) item).getId());
  }

  @Override
  public String createQuery() {
    return "DELETE FROM `LocationData` WHERE `id` = ?";
  }
}
