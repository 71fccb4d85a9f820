/*
 * Supplies the statement that Room uses to delete GyroscopeData entities one row at a time, each
 * row matched by its id.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GyroscopeData;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;

public final class GyroscopeDataDeletionAdapter extends EntityDeletionOrUpdateAdapter {
    public GyroscopeDataDeletionAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `GyroscopeData` WHERE `id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        GyroscopeData data = (GyroscopeData) entity;
        // Binds the entity's id to the single placeholder; an entity that is not GyroscopeData
        // makes this cast throw.
        statement.bindLong(1, data.getId());
    }
}
