/*
 * Reusable Room statement that deletes QuaternionData rows whose time_unix_epoch lies between two
 * bounds, both included. Bounds 1000 and 2000 also remove rows stamped 1000 or 2000.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class QuaternionDataRangeDeleter extends SharedSQLiteStatement {

    public QuaternionDataRangeDeleter(RoomDatabase db) {
        super(db);
    }
    @Override
    public final String createQuery() {
        return "DELETE FROM QuaternionData WHERE time_unix_epoch BETWEEN ? AND ?";
    }
}
