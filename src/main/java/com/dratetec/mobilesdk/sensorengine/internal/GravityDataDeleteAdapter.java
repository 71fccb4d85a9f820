/*
 * Supplies Room with the statement that deletes one GravityData row by id. The entity's id is
 * bound as the only parameter, so no other field of the entity affects which row is removed.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GravityData;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class GravityDataDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    public GravityDataDeleteAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `GravityData` WHERE `id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, Object entity) {
        stmt.bindLong(1, ((GravityData) entity).getId());
    }
}
