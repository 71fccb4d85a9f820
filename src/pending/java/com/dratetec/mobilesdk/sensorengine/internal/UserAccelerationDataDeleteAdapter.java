package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.UserAccelerationData;

import unnamed.LocalDatabase;
import unnamed.RoomDeleteAdapter;
import unnamed.SqlStatement;

/**
 * Deletes one UserAccelerationData row matched by id.
 */
public final class UserAccelerationDataDeleteAdapter extends RoomDeleteAdapter {
    public UserAccelerationDataDeleteAdapter(LocalDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `UserAccelerationData` WHERE `id` = ?";
    }

    @Override
    public final void bind(SqlStatement stmt, Object entity) {
        // Binds the entity's id to the only placeholder; any other type fails the cast.
        stmt.bindLong(1, ((UserAccelerationData) entity).getId());
    }
}
