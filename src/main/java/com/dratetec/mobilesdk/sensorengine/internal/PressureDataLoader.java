/*
 * Runs one prepared Room query on the pressure dao's __db database and returns each row as a
 * PressureData in a list. Each row gives epoch time, one pressure float, an optional tracking
 * state and an id. The finally block closes the cursor and releases the query even if mapping
 * throws.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import android.database.Cursor;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.PressureData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;

public final class PressureDataLoader implements Callable {
    public final PressureDataDao dao;
    public final RoomSQLiteQuery query;

    public PressureDataLoader(PressureDataDao dao, RoomSQLiteQuery roomQuery) {
        this.dao = dao;
        this.query = roomQuery;
    }

    @Override
    public final Object call() {
        List arrayList;
        Cursor query = DBUtil.query(this.dao.__db, this.query, false, null);
        try {
            // Column indices come from names once, so the column order of the SELECT does not
            // matter.
            int columnIndex = CursorUtil.getColumnIndex(query, "time_unix_epoch");
            int columnIndex2 = CursorUtil.getColumnIndex(query, "pressure");
            int columnIndex3 = CursorUtil.getColumnIndex(query, "tracking_state");
            int columnIndex4 = CursorUtil.getColumnIndex(query, "id");
            List arrayList2 = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                arrayList = arrayList2;
                // A NULL tracking_state maps to null; time and id are read as long, pressure as
                // float.
                arrayList2.add(new PressureData(query.getLong(columnIndex), query.getFloat(columnIndex2), query.isNull(columnIndex3) ? null : query.getString(columnIndex3), query.getLong(columnIndex4)));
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
