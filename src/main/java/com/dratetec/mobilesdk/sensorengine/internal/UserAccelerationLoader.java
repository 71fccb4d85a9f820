/*
 * Runs one prepared Room query on the user acceleration dao's __db database and returns each row
 * as a UserAccelerationData in a list. Rows carry epoch time, three accel_ axis floats, an
 * optional tracking state and an id. Cleanup in finally closes the cursor and releases the query
 * even when mapping throws.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import android.database.Cursor;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.UserAccelerationData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;

public final class UserAccelerationLoader implements Callable {
    public final UserAccelerationDataDao dao;
    public final RoomSQLiteQuery query;

    public UserAccelerationLoader(UserAccelerationDataDao dao, RoomSQLiteQuery roomQuery) {
        this.dao = dao;
        this.query = roomQuery;
    }

    @Override
    public final Object call() {
        List arrayList;
        // false asks for no cursor copy, and null supplies no cancellation signal.
        Cursor query = DBUtil.query(this.dao.__db, this.query, false, null);
        try {
            // Name-based lookup done once keeps the mapping independent of column order.
            int columnIndex = CursorUtil.getColumnIndex(query, "time_unix_epoch");
            int columnIndex2 = CursorUtil.getColumnIndex(query, "accel_x");
            int columnIndex3 = CursorUtil.getColumnIndex(query, "accel_y");
            int columnIndex4 = CursorUtil.getColumnIndex(query, "accel_z");
            int columnIndex5 = CursorUtil.getColumnIndex(query, "tracking_state");
            int columnIndex6 = CursorUtil.getColumnIndex(query, "id");
            // Capacity equals the row count; no rows produces an empty list.
            List arrayList2 = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                arrayList = arrayList2;
                arrayList2.add(new UserAccelerationData(query.getLong(columnIndex), query.getFloat(columnIndex2), query.getFloat(columnIndex3), query.getFloat(columnIndex4), query.isNull(columnIndex5) ? null : query.getString(columnIndex5), query.getLong(columnIndex6)));
                arrayList2 = arrayList;
            }
            arrayList = arrayList2;
            return arrayList;
        } finally {
            query.close();
            this.query.release();
        }
    }
}
