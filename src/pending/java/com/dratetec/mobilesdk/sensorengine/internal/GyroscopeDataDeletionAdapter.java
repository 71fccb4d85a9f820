package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GyroscopeData;

import unnamed.RoomDeleteAdapter;
import unnamed.SqlStatement2;
import unnamed.fp7;

/**
 * Deletes one GyroscopeData row per entity, matched by its id. bind throws ClassCastException for
 * any other entity type.
 */
public final class GyroscopeDataDeletionAdapter extends RoomDeleteAdapter {
    public GyroscopeDataDeletionAdapter(fp7 database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `GyroscopeData` WHERE `id` = ?";
    }

    @Override
    public final void bind(SqlStatement2 statement, Object entity) {
        GyroscopeData data = (GyroscopeData) entity;
        statement.bindLong(1, data.getId());
    }
}
