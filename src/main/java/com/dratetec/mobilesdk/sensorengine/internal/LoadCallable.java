/*
 * Runs the given query once on the DAO's database and maps its first row, if there is one, to a
 * SensorData. The caller's query supplies the filter and the order. The query is released at the
 * end of call, so each instance serves one call.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import android.database.Cursor;

import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

/** Reads the newest collect-only period, or null when the table is empty. */
public final class LoadCallable implements Callable<SensorData> {
    public final SensorDataDao dao;
    public final RoomSQLiteQuery query;

    public LoadCallable(SensorDataDao dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final SensorData call() {
        Cursor cursor = DBUtil.query(dao.database, query, false, null);
        try {
            // Column indexes are resolved before checking for rows, so a query lacking any of
            // these columns throws even when it returns nothing.
            int startTime = CursorUtil.getColumnIndexOrThrow(cursor, "start_time");
            int encodedStartTime = CursorUtil.getColumnIndexOrThrow(cursor, "encoded_start_time");
            int endTime = CursorUtil.getColumnIndexOrThrow(cursor, "end_time");
            int encodedEndTime = CursorUtil.getColumnIndexOrThrow(cursor, "encoded_end_time");
            int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            // Only the first row is read, and any further rows are ignored.
            if (!cursor.moveToFirst()) {
                return null;
            }
            return new SensorData(cursor.getLong(startTime), cursor.getLong(encodedStartTime),
                    cursor.getLong(endTime), cursor.getLong(encodedEndTime), cursor.getLong(id));
        } finally {
            cursor.close();
            query.release();
        }
    }
}
