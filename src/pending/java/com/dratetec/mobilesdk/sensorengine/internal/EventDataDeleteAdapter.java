package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.EventData;

import unnamed.RoomDatabaseBase;
import unnamed.RoomDeleteAdapter;
import unnamed.SqlStatement2;

public final class EventDataDeleteAdapter extends RoomDeleteAdapter {
    @Override
    public void bind(SqlStatement2 statement, Object eventData) {
        statement.bindLong(1, ((EventData) eventData).getId());
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `EventData` WHERE `id` = ?";
    }

    public EventDataDeleteAdapter(RoomDatabaseBase roomDatabase) {
        super(roomDatabase);
    }
}
