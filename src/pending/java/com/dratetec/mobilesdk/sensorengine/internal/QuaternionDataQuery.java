package com.dratetec.mobilesdk.sensorengine.internal;

import android.database.Cursor;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.QuaternionData;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import unnamed.CursorUtilKt;
import unnamed.DbUtilKt;
import unnamed.RoomQuery;

/**
 * Maps result rows to QuaternionData; call() releases the statement, so run it once.
 */
public final class QuaternionDataQuery implements Callable {
  public final QuaternionDataDao dao;

  public final RoomQuery statement;

  public QuaternionDataQuery(QuaternionDataDao dao, RoomQuery statement) {
    this.dao = dao;
    this.statement = statement;
  }

  @Override
  public Object call() {
    Cursor cursor = DbUtilKt.query(this.dao.database, this.statement, false, null);
    ArrayList<QuaternionData> list;
    try {
      // Columns are resolved by name once; the loop then reads by index.
      int timeColumn = CursorUtilKt.getColumnIndexOrThrow(cursor, "time_unix_epoch");
      int qwColumn = CursorUtilKt.getColumnIndexOrThrow(cursor, "q_w");
      int qxColumn = CursorUtilKt.getColumnIndexOrThrow(cursor, "q_x");
      int qyColumn = CursorUtilKt.getColumnIndexOrThrow(cursor, "q_y");
      int qzColumn = CursorUtilKt.getColumnIndexOrThrow(cursor, "q_z");
      int trackingStateColumn = CursorUtilKt.getColumnIndexOrThrow(cursor, "tracking_state");
      int idColumn = CursorUtilKt.getColumnIndexOrThrow(cursor, "id");
      // An empty result gives an empty list.
      list = new ArrayList<QuaternionData>(cursor.getCount());
      while (cursor.moveToNext()) {
        long time = cursor.getLong(timeColumn);
        float qw = cursor.getFloat(qwColumn);
        float qx = cursor.getFloat(qxColumn);
        float qy = cursor.getFloat(qyColumn);
        float qz = cursor.getFloat(qzColumn);
        // A NULL tracking_state stays null rather than being read as text.
        String trackingState = cursor.isNull(trackingStateColumn) ? null : cursor.getString(trackingStateColumn);
        list.add(new QuaternionData(time, qw, qx, qy, qz, trackingState, cursor.getLong(idColumn)));
      } 
    } finally {
      // Runs even on exception, so the cursor and statement are always released.
      cursor.close();
      this.statement.release();
    } 
    return list;
  }
}
