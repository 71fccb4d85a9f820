package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.PressureData;

import unnamed.EntityInsertAdapter;
import unnamed.RoomDatabaseBase;
import unnamed.SqlStatement2;

public final class PressureDao extends EntityInsertAdapter {
    @Override
    public void bind(SqlStatement2 statement, Object entity) {
        PressureData pressureData = (PressureData) entity;
        statement.bindLong(1, pressureData.getTimestamp());
        statement.bindDouble(2, pressureData.getPressure());
        if (pressureData.getTrackingState() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, pressureData.getTrackingState());
        }
        statement.bindLong(4, pressureData.getId());
    }

    @Override
    public String createQuery() {
        // An id of 0 is sent as NULL through nullif; a non-zero id replaces the existing row with
        // that id.
        return "INSERT OR REPLACE INTO `PressureData` (`time_unix_epoch`,`pressure`,`tracking_state`,`id`) VALUES (?,?,?,nullif(?, 0))";
    }

    public PressureDao(RoomDatabaseBase roomDatabase) {
        super(roomDatabase);
    }
}
