/*
 * Loads MagnetometerData rows for a prepared Room query. It finds each column's position by name
 * once, then walks the cursor and builds one MagnetometerData per row, in cursor order. The cursor
 * and the statement are both given up when reading ends, whether it succeeded or threw.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import android.database.Cursor;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.MagnetometerData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

public final class MagnetometerDataQuery implements Callable<List<MagnetometerData>> {

    public final MagnetometerDataDao dao;

    public final RoomSQLiteQuery statement;

    public MagnetometerDataQuery(
            MagnetometerDataDao dao,
            RoomSQLiteQuery roomQuery
    ) {
        this.dao = dao;
        this.statement = roomQuery;
    }

    @Override
    public final List<MagnetometerData> call() {
        Cursor cursor = DBUtil.query(dao.database, statement, false, null);

        List list;
        try {
            // Each lookup throws IllegalArgumentException if the result lacks that column, for
            // example when the query selects only some columns.
            int accuracyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accuracy");
            int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time_unix_epoch");
            int biasXIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bias_x");
            int biasYIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bias_y");
            int biasZIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bias_z");
            int magXIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mag_x");
            int magYIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mag_y");
            int magZIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mag_z");
            int computedBiasIndex = CursorUtil.getColumnIndexOrThrow(cursor, "computed_bias");
            int trackingStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tracking_state");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            // getCount only presizes the list. An empty result leaves the list empty, and that
            // empty list is returned.
            list = new ArrayList(cursor.getCount());
            // A fresh cursor starts before the first row, so moveToNext visits every row, the
            // first one included.
            while (cursor.moveToNext()) {
                int accuracy = cursor.getInt(accuracyIndex);
                long timeUnixEpoch = cursor.getLong(timeIndex);
                float biasX = cursor.getFloat(biasXIndex);
                float biasY = cursor.getFloat(biasYIndex);
                float biasZ = cursor.getFloat(biasZIndex);
                float magX = cursor.getFloat(magXIndex);
                float magY = cursor.getFloat(magYIndex);
                float magZ = cursor.getFloat(magZIndex);
                int computedBias = cursor.getInt(computedBiasIndex);
                // tracking_state is the only column checked for NULL. The other values are read
                // straight into primitives.
                String trackingState = (cursor.isNull(trackingStateIndex) ? null : cursor.getString(trackingStateIndex));
                long id = cursor.getLong(idIndex);
                // Constructor arguments follow the lookup order above. Adding a column means
                // adding its lookup, its read and its argument together.
                MagnetometerData item = new MagnetometerData(
                        accuracy,
                        timeUnixEpoch,
                        biasX,
                        biasY,
                        biasZ,
                        magX,
                        magY,
                        magZ,
                        computedBias,
                        trackingState,
                        id
                );
                list.add(item);
            }
        } finally {
            cursor.close();
            // This runs even when reading fails. Release returns the statement to Room, so the
            // statement belongs to this callable until then.
            statement.release();
        }
        return list;
    }
}
