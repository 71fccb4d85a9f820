/*
 * Supplies Room with the statement that deletes one UserAccelerationData row by id. It binds the
 * entity's id as the only parameter, so any other field has no effect on which row is deleted.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.UserAccelerationData;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class UserAccelerationDataDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    public UserAccelerationDataDeleteAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `UserAccelerationData` WHERE `id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, Object entity) {
        stmt.bindLong(1, ((UserAccelerationData) entity).getId());
    }
}
