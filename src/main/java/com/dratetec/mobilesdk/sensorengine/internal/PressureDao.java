/*
 * Room insertion adapter that writes PressureData rows with INSERT OR REPLACE, binding timestamp,
 * pressure, tracking state and id to the four placeholders in column order.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.PressureData;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class PressureDao extends EntityInsertionAdapter {
    @Override
    public void bind(SupportSQLiteStatement statement, Object entity) {
        PressureData pressureData = (PressureData) entity;
        statement.bindLong(1, pressureData.getTimestamp());
        statement.bindDouble(2, pressureData.getPressure());
        // A null tracking state is bound as SQL NULL, because bindString is given only non-null
        // text.
        if (pressureData.getTrackingState() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, pressureData.getTrackingState());
        }
        statement.bindLong(4, pressureData.getId());
    }

    @Override
    public String createQuery() {
        // nullif binds an id of 0 as NULL, so an entity with id 0 is inserted without an explicit
        // id. A nonzero id such as 7 is written as 7, and OR REPLACE overwrites any row that
        // conflicts with it.
        return "INSERT OR REPLACE INTO `PressureData` (`time_unix_epoch`,`pressure`,`tracking_state`,`id`) VALUES (?,?,?,nullif(?, 0))";
    }

    public PressureDao(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }
}
