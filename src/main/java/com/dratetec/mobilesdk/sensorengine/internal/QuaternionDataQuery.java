/*
 * Single-use callable that runs a QuaternionData select and maps every cursor row into a new
 * QuaternionData. It releases the query when it finishes, so the same instance cannot be run
 * twice.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import android.database.Cursor;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.QuaternionData;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;

public final class QuaternionDataQuery implements Callable {
  public final QuaternionDataDao dao;

  public final RoomSQLiteQuery statement;

  public QuaternionDataQuery(QuaternionDataDao dao, RoomSQLiteQuery statement) {
    this.dao = dao;
    this.statement = statement;
  }

  @Override
  public Object call() {
    Cursor cursor = DBUtil.query(this.dao.database, this.statement, false, null);
    ArrayList<QuaternionData> list;
    try {
      // Column indexes are looked up by name once, before the loop; a missing column throws before
      // any row is read.
      int timeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "time_unix_epoch");
      int qwColumn = CursorUtil.getColumnIndexOrThrow(cursor, "q_w");
      int qxColumn = CursorUtil.getColumnIndexOrThrow(cursor, "q_x");
      int qyColumn = CursorUtil.getColumnIndexOrThrow(cursor, "q_y");
      int qzColumn = CursorUtil.getColumnIndexOrThrow(cursor, "q_z");
      int trackingStateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "tracking_state");
      int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
      // The list is sized to the row count; an empty result gives an empty list, never null.
      list = new ArrayList<QuaternionData>(cursor.getCount());
      while (cursor.moveToNext()) {
        long time = cursor.getLong(timeColumn);
        float qw = cursor.getFloat(qwColumn);
        float qx = cursor.getFloat(qxColumn);
        float qy = cursor.getFloat(qyColumn);
        float qz = cursor.getFloat(qzColumn);
        // tracking_state is the only nullable column read here, and a SQL NULL stays null in the
        // built object.
        String trackingState = cursor.isNull(trackingStateColumn) ? null : cursor.getString(trackingStateColumn);
        list.add(new QuaternionData(time, qw, qx, qy, qz, trackingState, cursor.getLong(idColumn)));
      } 
    } finally {
      // The cursor is closed and the query released even if mapping a row throws.
      cursor.close();
      this.statement.release();
    } 
    return list;
  }
}
