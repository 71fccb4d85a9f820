package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GravityData;

import unnamed.LocalDatabase;
import unnamed.RoomDeleteAdapter;
import unnamed.SqlStatement;

/**
 * Deletes one GravityData row matched by id.
 */
public final class GravityDataDeleteAdapter extends RoomDeleteAdapter {
    public GravityDataDeleteAdapter(LocalDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `GravityData` WHERE `id` = ?";
    }

    @Override
    public final void bind(SqlStatement stmt, Object entity) {
        // Binds the entity's id to the only placeholder; any other type fails the cast.
        stmt.bindLong(1, ((GravityData) entity).getId());
    }
}
