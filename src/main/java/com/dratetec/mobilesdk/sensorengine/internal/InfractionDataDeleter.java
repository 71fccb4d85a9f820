/*
 * Room deletion adapter that removes the InfractionData row whose id equals the entity's id, bound
 * as the query's single parameter.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.InfractionData;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;

public final class InfractionDataDeleter extends EntityDeletionOrUpdateAdapter {
    @Override
    public final String createQuery() {
        return "DELETE FROM `InfractionData` WHERE `id` = ?";
    }

    public InfractionDataDeleter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object o) {
        // Only the id is read, so an entity whose id matches no row deletes nothing.
        statement.bindLong(1, ((InfractionData) o).getId());
    }
}
