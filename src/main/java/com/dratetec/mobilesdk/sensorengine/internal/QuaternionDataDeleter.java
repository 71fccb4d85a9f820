/*
 * Room adapter that deletes QuaternionData rows one entity at a time by primary id.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.QuaternionData;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;

public final class QuaternionDataDeleter extends EntityDeletionOrUpdateAdapter {
    public QuaternionDataDeleter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        // Binds the entity's id to the single placeholder; passing anything other than
        // QuaternionData throws ClassCastException.
        statement.bindLong(1, ((QuaternionData) entity).getId());
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `QuaternionData` WHERE `id` = ?";
    }
}
