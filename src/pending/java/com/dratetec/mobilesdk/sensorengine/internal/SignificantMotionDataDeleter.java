package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.SignificantMotionData;

import unnamed.RoomDeleteAdapter;
import unnamed.SqlStatement2;
import unnamed.fp7;

public final class SignificantMotionDataDeleter extends RoomDeleteAdapter {
  public SignificantMotionDataDeleter(fp7 database) {
    super(database);
  }

  @Override
  public void bind(SqlStatement2 statement, Object item) {
    // The id fills the only placeholder; an item of another type fails the cast before anything is
    // bound.
    statement.bindLong(1, ((SignificantMotionData) item).getId());
  }

  @Override
  public String createQuery() {
    return "DELETE FROM `SignificantMotionData` WHERE `id` = ?";
  }
}
