/*
 * Room insertion adapter that writes one SignificantMotionData row per entity with INSERT OR
 * REPLACE. bind fills the five parameters in the column order of createQuery and binds the
 * tracking state as NULL when it is absent.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.SignificantMotionData;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;

public final class SignificantMotionDataInserter extends EntityInsertionAdapter {
    @Override
    public final String createQuery() {
        // getTimestamp goes into reported_time and getSystemTimestamp into time_unix_epoch, so the
        // two times land in columns named unlike their getters. The last parameter passes the id
        // through nullif, so an id of 0 is stored as NULL.
        return "INSERT OR REPLACE INTO `SignificantMotionData` (`reported_time`,`time_unix_epoch`,`battery_level`,`tracking_state`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
    }

    public SignificantMotionDataInserter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object o) {
        SignificantMotionData significantMotionData = (SignificantMotionData) o;
        statement.bindLong(1, significantMotionData.getTimestamp());
        statement.bindLong(2, significantMotionData.getSystemTimestamp());
        statement.bindDouble(3, significantMotionData.getBatteryLevel());
        if (significantMotionData.getTrackingState() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, significantMotionData.getTrackingState());
        }
        statement.bindLong(5, significantMotionData.getId());
    }
}
