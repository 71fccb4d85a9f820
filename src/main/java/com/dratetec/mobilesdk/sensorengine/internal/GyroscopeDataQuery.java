/*
 * Runs a prepared Room query on the gyroscope DAO's database and reads every returned row into a
 * list of GyroscopeData, in cursor order. Column positions are looked up by name once, before the
 * loop. A missing column throws from getColumnIndexOrThrow before any row is read.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import android.database.Cursor;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GyroscopeData;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;

public final class GyroscopeDataQuery implements Callable {

    public final RoomSQLiteQuery query;
    public final GyroscopeDaoImpl dao;

    public GyroscopeDataQuery(GyroscopeDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final Object call() {
        // The false argument asks DBUtil not to copy the cursor, and null means the query gets no
        // cancellation signal.
        Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);
        try {
            int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time_unix_epoch");
            int xIndex = CursorUtil.getColumnIndexOrThrow(cursor, "gyro_x");
            int yIndex = CursorUtil.getColumnIndexOrThrow(cursor, "gyro_y");
            int zIndex = CursorUtil.getColumnIndexOrThrow(cursor, "gyro_z");
            int trackingStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tracking_state");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            // The list is presized to the row count, so an empty result gives an empty list rather
            // than null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // A NULL tracking_state becomes a null field, while the numeric columns are read
                // directly, where SQLite returns 0 for NULL.
                arrayList.add(new GyroscopeData(cursor.getLong(timeIndex), cursor.getFloat(xIndex), cursor.getFloat(yIndex), cursor.getFloat(zIndex), cursor.isNull(trackingStateIndex) ? null : cursor.getString(trackingStateIndex), cursor.getLong(idIndex)));
            }
            return arrayList;
        } finally {
            // The cursor is closed and the query released even when reading throws, so the query
            // object must not be used after call returns.
            cursor.close();
            this.query.release();
        }
    }
}
