/*
 * Supplies Room with the statement that deletes one PressureData row by id. The only bound
 * parameter is the entity's id, so no other field affects which row is removed.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.PressureData;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class PressureDataDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    public PressureDataDeleteAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `PressureData` WHERE `id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, Object entity) {
        stmt.bindLong(1, ((PressureData) entity).getId());
    }

}
