/*
 * Runs a Room query for a single long value. It reads column 0 of the first row, and returns null
 * when the result has no rows or that value is SQL NULL.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import android.database.Cursor;

import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

public final class FirstLongQuery implements Callable<Long> {

    public final AccelerometerDataDao dao;

    public final RoomSQLiteQuery statement;

    public FirstLongQuery(AccelerometerDataDao accelerometerDataDao, RoomSQLiteQuery roomQuery) {
        this.dao = accelerometerDataDao;
        this.statement = roomQuery;
    }

    @Override
    public final Long call() {
        Cursor cursor = DBUtil.query(dao.database, statement, false, null);

        Long result;
        try {
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                result = cursor.getLong(0);
            } else {
                result = null;
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }
}
