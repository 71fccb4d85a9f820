package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.QuaternionData;

import unnamed.RoomDeleteAdapter;
import unnamed.SqlStatement2;
import unnamed.fp7;

/**
 * Delete adapter for QuaternionData rows.
 */
public final class QuaternionDataDeleter extends RoomDeleteAdapter {
    public QuaternionDataDeleter(fp7 database) {
        super(database);
    }

    @Override
    public final void bind(SqlStatement2 statement, Object entity) {
        // Only the id is bound, so rows are matched by id alone.
        statement.bindLong(1, ((QuaternionData) entity).getId());
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `QuaternionData` WHERE `id` = ?";
    }
}
