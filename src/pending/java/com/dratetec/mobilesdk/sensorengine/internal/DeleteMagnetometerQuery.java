package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.RoomDatabase;
import unnamed.SharedSqlQuery;

public final class DeleteMagnetometerQuery extends SharedSqlQuery {

    public DeleteMagnetometerQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // BETWEEN includes both ends, so rows at exactly start or end are deleted too.
        return "DELETE FROM MagnetometerData WHERE time_unix_epoch BETWEEN ? AND ?";
    }
}
