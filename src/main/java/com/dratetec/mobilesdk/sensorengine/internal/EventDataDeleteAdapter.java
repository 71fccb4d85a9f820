/*
 * Deletes one EventData row per entity, matched by id. Room compiles createQuery once and calls
 * bind for each entity, filling the single placeholder with that entity's getId value.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.EventData;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class EventDataDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    @Override
    public void bind(SupportSQLiteStatement statement, Object eventData) {
        statement.bindLong(1, ((EventData) eventData).getId());
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `EventData` WHERE `id` = ?";
    }

    public EventDataDeleteAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }
}
