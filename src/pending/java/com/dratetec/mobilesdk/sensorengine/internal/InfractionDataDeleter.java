package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.InfractionData;

import unnamed.RoomDeleteAdapter;
import unnamed.SqlStatement2;
import unnamed.fp7;

/**
 * Deletes by id alone; the other InfractionData fields are ignored.
 */
public final class InfractionDataDeleter extends RoomDeleteAdapter {
    @Override
    public final String createQuery() {
        return "DELETE FROM `InfractionData` WHERE `id` = ?";
    }

    public InfractionDataDeleter(fp7 database) {
        super(database);
    }

    @Override
    public final void bind(SqlStatement2 statement, Object o) {
        // An id with no matching row deletes nothing.
        statement.bindLong(1, ((InfractionData) o).getId());
    }
}
